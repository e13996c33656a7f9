// Stand-in for the Megvii licence manager SDK (com.megvii.licensemanager): the real one fetches a licence
// from the vendor's licence server; this one never obtains one, so registered managers stay unlicensed.
package com.megvii.licensemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Manager {

    private final List<ILicenseManager> managers = new ArrayList<>();

    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager licenseManager) {
        managers.add(licenseManager);
    }

    /** No licence server is reachable: nothing is fetched. */
    public void takeLicenseFromNetwork(String uuid) {
    }

    /** The licence request context; empty, as no licence is ever requested. */
    public String getContext(String uuid) {
        return "";
    }
}
