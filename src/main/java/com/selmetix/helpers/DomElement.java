/*
 * Wraps a W3C DOM Element to read its attributes, its text and its direct children by tag name.
 * getElementsByTagName searches every descendant, so each child lookup keeps only nodes whose
 * parent is the wrapped element. getChildText builds on getChild, and getChildren() passes "*" so
 * that any tag matches.
 */
package com.selmetix.helpers;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DomElement{
	
	private Element element;

	public DomElement(Element element){
		this.element=element;
	}
	
	public Element getElement(){
		return element;
	}
	
    public boolean hasAttribute(String name) {
        return element.hasAttribute(name);
    }
    
    /**
     * Returns null when the attribute is absent, so callers can tell a missing attribute from a
     * present one.
     */
    public String getAttribute(String name) {
        if(element.hasAttribute(name)) {
                return element.getAttribute(name);
        }
        return null;
    }
    
    public String getText() {
		return element.getTextContent();
}
    
    public boolean hasChild(String name) {    	
    	NodeList nodes=element.getElementsByTagName(name);
    	int len=nodes.getLength();
    	for (int i = 0; i < len; i++) {
			Node node=nodes.item(i);
			Node parent=node.getParentNode();
			// Matches nested deeper under another child are skipped, so only a direct child
			// counts.
			if(parent==element) {
				return true;
			}			
		}
		return false;
	}
    
    
    /**
     * Returns the first direct child in document order, or null when there is none, even if deeper
     * elements share the name.
     */
    public DomElement getChild(String name) {  
        NodeList nlist = element.getElementsByTagName(name);
        if(nlist.getLength()==0) {
			return null;
		}
        
    	int len=nlist.getLength();
    	for(int i=0;i<len;i++) {
    		Node node=nlist.item(i);
    		Node parent=node.getParentNode();
    		if(parent==element) {
    			return new DomElement((Element)node);
    		}
    	}
    	return null;
    }
    
    public String getChildText(String name) {
		DomElement result = getChild(name);
		if(result != null) {
			return result.getText();
		}
		return null;
	}
    
    public List<DomElement> getChildren() {
    	return getChildren("*");
    }
    
    /**
     * A name that matches only grandchildren or deeper gives an empty list, not null.
     */
    public List<DomElement> getChildren(String name) {
    	List<DomElement> nodes = new ArrayList<DomElement>();
    	NodeList nlist=element.getElementsByTagName(name);
    	for(int i=0;i<nlist.getLength();i++) {
    		Node node=nlist.item(i);
    		if(node.getParentNode()==element) {
    			nodes.add(new DomElement((Element)node));
    		}
    	}
    	return nodes;
    }

    public String getTagName() {
    	return element.getTagName();
    }
	
	

}
