// Stand-in for the Megvii licence manager SDK (com.megvii.licensemanager): what Manager registers.
package com.megvii.licensemanager;

public interface ILicenseManager {
    /** Seconds of licence left; 0 means not licensed. */
    long checkCachedLicense();
}
