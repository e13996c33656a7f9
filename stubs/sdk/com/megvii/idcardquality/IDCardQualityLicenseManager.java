// Stand-in for the Megvii ID-card quality SDK (com.megvii.idcardquality): always unlicensed.
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class IDCardQualityLicenseManager implements ILicenseManager {

    public IDCardQualityLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
