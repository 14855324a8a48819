/*
 * Empty device-admin receiver; its class names the admin component used by every camera policy
 * call.
 */
package com.welvirio.antispycamera;

import android.app.admin.DeviceAdminReceiver;

public class CameraDeviceAdminReceiver extends DeviceAdminReceiver {
}
