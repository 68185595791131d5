/*
 * Sends a dispatch request through the post engine and turns the JSON reply into a DispatchModel.
 * The model holds the raw text, the server_address list and expired_time. A single shared instance
 * is served through a lazy holder.
 */
package com.solrino.imsdk.core.manager;

import android.text.TextUtils;
import android.util.Log;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.interfaces.WBIMLiveValueCallBack;
import com.solrino.imsdk.core.models.DispatchModel;
import com.solrino.imsdk.core.refactor.messages.DMDispathMessage;
import com.solrino.imsdk.core.refactor.post.ResponseHelper;
import com.solrino.imsdk.core.request.DispatchRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DispatchManager {

  /**
   * The JVM initialises the holder class on the first instance() call, which makes creating the
   * singleton lazy and thread-safe without locking.
   */
  private static class LazyHolder {
    static DispatchManager instance = new DispatchManager();
  }

  public static DispatchManager instance() {
    return LazyHolder.instance;
  }

  public void sendDispatch(DispatchRequest dispatchRequest, WBIMLiveValueCallBack<DispatchModel> callBack){
    DMDispathMessage dispathMessage = new DMDispathMessage(WBIMLiveClient.getInstance(),dispatchRequest);
    dispathMessage.setResponseHelper(new ResponseHelper<DispatchModel>(callBack) {
      @Override public DispatchModel getRequestResult(String encodeString) {
        // A model is always returned. The raw text is kept even when the string is empty or
        // parsing fails, and in those cases the parsed fields stay at their defaults.
        DispatchModel model = new DispatchModel();
        model.setRaw_data(encodeString);

        if(!TextUtils.isEmpty(encodeString)) {
          try {
            Log.i("DispatchManager","dispatch: "+encodeString);
            JSONObject rootJson = new JSONObject(encodeString);
            JSONArray addressJson = rootJson.optJSONArray("server_address");
            if(addressJson!=null){
              String[] address = new String[addressJson.length()];
              for(int i = 0;i<addressJson.length();i++){
                // Each array entry must be a JSON string, because it is cast straight to String.
                String addres = (String) addressJson.get(i);
                address[i] = addres;
              }
              model.setServer_address(address);
            }
            // optInt returns 0 when the key is absent or not numeric, and it coerces numeric
            // strings: "expired_time":"300" gives 300.
            int expiredTime = rootJson.optInt("expired_time");
            model.setExpired_time(expiredTime);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        return model;
      }
    });
    WBIMLiveClient.getInstance().getPostEngine().put(dispathMessage);

  }
}
