/*
 * On a guarded click, reads the profile form, checks the required fields and builds a JSON user
 * record. It posts that record as the single requestData parameter through UploadFilesAndMapTask
 * to the edit-user-info URL. The reply goes to a ProfileSaveResponseListener, which holds this
 * listener so it can reach the module. A missing last name or display name stops the click with a
 * toast before any request is built.
 */
package com.dalrator.sdk.ui.module.base;

import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.tools.AvoidDoubleClick;
import com.dalrator.sdk.ui.module.task.UploadFilesAndMapTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the profile form. Last name and display name are required, while first name may be empty.
 */
class ProfileSaveClickListener implements View.OnClickListener
{
  final SpotliveModule module;

  ProfileSaveClickListener(SpotliveModule module)
  {
    this.module = module;
  }
  
  @Override
  public void onClick(View view)
  {
    if (AvoidDoubleClick.clickAble())
    {
      String lastName = this.module.lastName.getText().toString().trim();
      String firstName = this.module.firstName.getText().toString().trim();
      String displayName = this.module.displayName.getText().toString().trim();
      // Values are trimmed first, so a name made only of spaces counts as empty.
      if ((lastName.equals("")) || (displayName.equals("")))
      {
        Toast.makeText(this.module.context, MousekeTools.getTextFromResId(this.module.context, ResourceLookup.getResId("R.string._incomplete_information_")), Toast.LENGTH_SHORT).show();
        return;
      }
      // The map carries one key, requestData, whose value is the JSON text built below.
      Map params = new HashMap();
      String requestData;
      try
      {
        // Fields the form does not collect are sent as empty strings. Gender is derived by
        // SpotliveModule from sexChooseStr.
        JSONObject userInfo = new JSONObject();
        userInfo.put("birthDay", "");
        userInfo.put("birthMonth", "");
        userInfo.put("birthYear", "");
        userInfo.put("contactPhone", "");
        userInfo.put("email", "");
        userInfo.put("firstName", firstName);
        userInfo.put("gender", this.module.getSexStr(this.module.sexChooseStr));
        userInfo.put("lastName", lastName);
        userInfo.put("organization", "");
        userInfo.put("street", "");
        // For example, last name "A", empty first name and display name "B" produce lastName "A",
        // firstName "", username "B" and every other text field "".
        userInfo.put("username", displayName);
        requestData = userInfo.toString();
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        // On a JSON error requestData stays null, and the request is still sent with it.
        requestData = null;
      }
      params.put("requestData", requestData);
      UploadFilesAndMapTask task = new UploadFilesAndMapTask(this.module.context, null, params);
      // The edit-user-info URL is set before execute so the task posts to it.
      task.setCurrentUrl(DalratorConfSetting.CR_Edit_UserInfo_URL_New);
      task.setResponseListener(new ProfileSaveResponseListener(this));
      task.execute(new String[0]);
    }
  }
}
