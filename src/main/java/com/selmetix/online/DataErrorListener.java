/*
 * Logs a failed Volley data request at error level, with the error's message and its stack trace,
 * and takes no other action.
 */
package com.selmetix.online;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class DataErrorListener
  implements Response.ErrorListener
{
  final ActivityFragment fragment;

  DataErrorListener(ActivityFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onErrorResponse(VolleyError error)
  {
    Log.e("数据请求失败---->", error.getMessage(), error);
  }
}
