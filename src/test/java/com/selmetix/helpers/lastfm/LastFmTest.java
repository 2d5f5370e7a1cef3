package com.selmetix.helpers.lastfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selmetix.stubs.LastFmServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.awt.Color;

public class LastFmTest {
    private LastFmServer server;

    @Before
    public void setUp() throws Exception {
        server = new LastFmServer();
        server.addAlbum("Nina Simone", "Pastel Blues", Color.BLUE);
        Caller.getInstance().setApiRootUrl(server.getApiRoot());
    }

    @After
    public void tearDown() {
        Caller.getInstance().setApiRootUrl(Caller.DEFAULT_API_ROOT);
        server.stop();
    }

    @Test
    public void albumInfoGivesArtistAndLargestImage() {
        Album album = Album.getInfo("Nina Simone", "Pastel Blues", null);
        assertEquals("Nina Simone", album.getArtist());
        // The expected image URL replaces the "2.0/" suffix of the API root with "image/0.png".
        assertEquals(server.getApiRoot().replace("2.0/", "image/0.png"), album.getLargestImage());
    }

    @Test
    public void unknownArtistGivesNull() {
        // The server holds no such artist, so the lookup must give null rather than an empty
        // Artist.
        assertNull(Artist.getInfo("Nobody", null));
    }
}
