package com.qiyukf.nimlib.sdk.msg.model;

/**
 * Which device details the SDK may read; all are allowed by default.
 */
public class CaptureDeviceInfoConfig {

    /**
     * All three default to true, and each getter reads its public field.
     */
    public boolean captureBrand = true;

    public boolean captureManufacturer = true;

    public boolean captureModel = true;

    public boolean isCaptureBrand() {
        return captureBrand;
    }

    public boolean isCaptureManufacturer() {
        return captureManufacturer;
    }

    public boolean isCaptureModel() {
        return captureModel;
    }
}
