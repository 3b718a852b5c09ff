package com.dalbelix.auto.phone.callrecorder.free.Service;

import android.telecom.Call;
import android.telecom.InCallService;
import android.util.Log;

public class CallServiceDialer_dalbelix extends InCallService {


    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        Log.d("GSMSTATUS","In Call Service Number");
        // Only logs the number; the handle's scheme-specific part is the number without its "tel:"
        // scheme. A withheld or unknown caller's call has no handle, and logs null.
        Call.Details details = call.getDetails();
        String number = details.getHandle() == null ? null : details.getHandle().getSchemeSpecificPart();
        Log.d("GSMSTATUS","In Call Service Number : "+number);
    }

}
