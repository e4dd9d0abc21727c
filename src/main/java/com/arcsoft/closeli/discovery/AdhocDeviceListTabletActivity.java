package com.arcsoft.closeli.discovery;

/**
 * The ad hoc device list on tablets (landscape); the same screen as on phones.
 */
public class AdhocDeviceListTabletActivity extends AdhocDeviceListActivity {
}
