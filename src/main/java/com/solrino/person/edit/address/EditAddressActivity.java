/*
 * Lets the logged-in user view and edit a receiving name, phone number and address. onCreate fills
 * three rows from the login user's character data and decrypts the stored phone. Tapping a row
 * opens the shared input screen with that field's current value and a request code.
 * onActivityResult shows the returned text and writes all non-empty fields back into the login
 * user's character data, encrypting the phone again. The three receiving* fields hold the plain
 * values that pass between these steps.
 */
package com.solrino.person.edit.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.input.CommonInputActivity;
import com.solrino.base.input.InputConfig;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.UserInfoItemView;
import com.solrino.library.utils.CipherUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.edit.input.AddressInput;
import com.solrino.person.edit.input.NameInput;
import com.solrino.person.edit.input.PhoneInput;

public class EditAddressActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "Android_EditAddressActivity";

    /**
     * Request codes sent with each input launch and matched in onActivityResult to pick the field
     * to update, so they must stay distinct.
     */
    private static final int REQUEST_NAME = 10;
    private static final int REQUEST_PHONE = 20;
    private static final int REQUEST_ADDRESS = 30;

    private UserInfoItemView nameItem;
    private UserInfoItemView addressItem;
    private UserInfoItemView phoneItem;
    /**
     * Plain-text values currently shown. Each is passed into the next edit and written back after
     * a result. receivingPhone stays null when no phone is stored or decryption fails.
     */
    private String receivingName;
    private String receivingPhone;
    private String receivingAddress;

    /**
     * Opens the screen with no extras, since all data comes from the current login user.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EditAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        UserInfoItemView addressInfo = (UserInfoItemView) findViewById(R.id.address_info);
        nameItem = (UserInfoItemView) findViewById(R.id.name);
        phoneItem = (UserInfoItemView) findViewById(R.id.phone_number);
        addressItem = (UserInfoItemView) findViewById(R.id.address);

        // Only the header row gets an icon. The three field rows get titles and this activity as
        // their click listener.
        addressInfo.setTitle(R.string.user_info_address).setIcon(R.drawable.edit_address);
        nameItem.setTitle(R.string.user_address_name);
        phoneItem.setTitle(R.string.user_address_phone);
        addressItem.setTitle(R.string.user_address_detail);
        nameItem.setOnClickListener(this);
        phoneItem.setOnClickListener(this);
        addressItem.setOnClickListener(this);

        // With no login user or no character data, all three rows stay blank and the fields stay
        // null, so edits start empty.
        DataLogin user = ServiceLocator.getInstance().getAccountService().getLoginUser();
        if (user != null && user.getUserCharacterResp() != null) {
            UserCharacterResp characterResp = user.getUserCharacterResp();
            receivingName = characterResp.getReceivingName();
            receivingAddress = characterResp.getReceivingAddr();
            if (!TextUtils.isEmpty(receivingName)) {
                nameItem.setValue(receivingName);
            }
            // The phone is stored encrypted, so emptiness is checked on the stored form and only
            // the decrypted value is kept in receivingPhone.
            if (!TextUtils.isEmpty(characterResp.getReceivingCellPhone())) {
                try {
                    DataCommonConfiguration commonConfiguration = ServiceLocator.getInstance().getCommonService().getCommonConfiguration();
                    String secretKey = null;
                    // Uses the configured secret key, or a fixed fallback string when the
                    // configuration or its key is missing. onActivityResult picks the key the same
                    // way, so a number saved there decrypts here.
                    if (commonConfiguration == null || TextUtils.isEmpty(commonConfiguration.getSecretKey())) {
                        secretKey = "YOUR_SECRET_KEY";
                    } else {
                        secretKey = commonConfiguration.getSecretKey();
                    }
                    receivingPhone = CipherUtils.decrypt(characterResp.getReceivingCellPhone(), secretKey);
                    phoneItem.setValue(receivingPhone);
                } catch (Exception e) {
                    ServiceLocator.getInstance().getCommonService().reportException(e);
                }
            }
            if (!TextUtils.isEmpty(receivingAddress)) {
                addressItem.setValue(receivingAddress);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch passes the input class name, the field's request code, its title and its
        // current value to the shared input screen. The final constructor argument differs per
        // field: 10, 11 and 50.
        if (id == R.id.name) {
            String nameClass = NameInput.class.getName();
            InputConfig mailOption = new InputConfig(nameClass,
                    REQUEST_NAME, getString(R.string.user_address_name), receivingName,
                    10);
            CommonInputActivity.launch(this, mailOption);
        } else if (id == R.id.phone_number) {
            String phone = PhoneInput.class.getName();
            InputConfig option = new InputConfig(phone ,
                    REQUEST_PHONE, getString(R.string.user_address_phone), receivingPhone, 11);
            // Only the phone config sets an input type.
            option.setInputType(3);
            CommonInputActivity.launch(this, option);
        } else if (id == R.id.address) {
            String addressClass = AddressInput.class.getName();
            InputConfig addressOption = new InputConfig(addressClass,
                    REQUEST_ADDRESS, getString(R.string.user_address_detail), receivingAddress, 50);
            CommonInputActivity.launch(this, addressOption);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled input changes nothing, and a result without a result_data extra returns before
        // anything is stored.
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result_data");
            if (result == null) {
                return;
            }
            switch (requestCode) {
                case REQUEST_NAME:
                    receivingName = result;
                    nameItem.setValue(receivingName);
                    break;
                case REQUEST_PHONE:
                    receivingPhone = result;
                    phoneItem.setValue(receivingPhone);
                    break;
                case REQUEST_ADDRESS:
                    receivingAddress = result;
                    addressItem.setValue(receivingAddress);
                    break;
                default:
                    break;
            }
            // Writes back all three fields, not just the edited one, into the login user's
            // character data, creating and attaching an empty object when there is none. Empty
            // values are skipped, so they never clear a stored value.
            DataLogin user = ServiceLocator.getInstance().getAccountService().getLoginUser();
            if (user != null) {
                UserCharacterResp characterResp = user.getUserCharacterResp();
                if (characterResp == null) {
                    characterResp = new UserCharacterResp();
                    user.setUserCharacterResp(characterResp);
                }
                if (!TextUtils.isEmpty(receivingName)) {
                    characterResp.setReceivingName(receivingName);
                }
                if (!TextUtils.isEmpty(receivingPhone)) {
                    try {
                        DataCommonConfiguration commonConfiguration = ServiceLocator.getInstance().getCommonService().getCommonConfiguration();
                        String secretKey = null;
                        if (commonConfiguration == null || TextUtils.isEmpty(commonConfiguration.getSecretKey())) {
                            secretKey = "YOUR_SECRET_KEY";
                        } else {
                            secretKey = commonConfiguration.getSecretKey();
                        }
                        // Re-encrypts the plain phone before storing it. On failure the exception
                        // is reported and the stored phone keeps its old value.
                        characterResp.setReceivingCellPhone(CipherUtils.encrypt(receivingPhone, secretKey));
                    } catch (Exception e) {
                        ServiceLocator.getInstance().getCommonService().reportException(e);
                    }
                }
                if (!TextUtils.isEmpty(receivingAddress)) {
                    characterResp.setReceivingAddr(receivingAddress);
                }
            }
        }
    }

}
