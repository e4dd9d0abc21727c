/*
 * Builds signed requests for the IoT cloud. Each public call checks the product key and, for most
 * calls, a token. It then fills a JSONObject with accessKey, token and a timestamp plus its own
 * fields, signs it through CoreServiceBaseApi, adds the result as sig, and posts it to a URL from
 * IOTDomainManager. List and detail calls decode the reply's data string into model objects only
 * when the code equals RESPONSE_OK. getInstance must run first because it creates the static
 * caches; getGateWayList and getAllDeviceList refill them, and isIotDevice reads the device cache.
 */
package com.arcsoft.closeli.iot;

import android.text.TextUtils;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.iot.model.IOTDeviceDatailInfo;
import com.arcsoft.closeli.iot.model.IOTDeviceInfo;
import com.arcsoft.closeli.iot.model.IOTDeviceType;
import com.arcsoft.closeli.iot.model.IOTGateWayInfo;
import com.arcsoft.closeli.iot.model.IOTGetEventListInfo;
import com.arcsoft.closeli.iot.result.IOTDeviceDatailResult;
import com.arcsoft.closeli.iot.result.IOTDeviceTypeListResult;
import com.arcsoft.closeli.iot.result.IOTGateWayListResult;
import com.arcsoft.closeli.iot.result.IOTGetDeviceListResult;
import com.arcsoft.closeli.iot.result.IOTGetEventListResult;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.JsonUtils;
import com.arcsoft.closeli.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IOTDeviceManager {

	private static final String TAG = "IOTDeviceManager";

	private IOTDeviceManager() {

	}

	private static IOTDeviceManager mDeviceManager;

	/**
	 * Shared across the process; it is replaced in full only by a successful getAllDeviceList and
	 * is read by isIotDevice.
	 */
	private static List<IOTDeviceInfo> mDeviceList;
	private static List<IOTGateWayInfo> mGatewayList;
	private static HashMap<String, Integer> hashMap;

	/**
	 * Returns the live shared map rather than a copy, so changes made by one caller are seen by
	 * all; it is null until getInstance has run.
	 */
	public static HashMap<String, Integer> getHashMap() {
		return hashMap;
	}

	/**
	 * The first call also creates the three static collections; until then isIotDevice returns
	 * false and getHashMap returns null.
	 */
	public static IOTDeviceManager getInstance() {
		if (mDeviceManager == null) {
			mDeviceManager = new IOTDeviceManager();
			mDeviceList = new ArrayList<IOTDeviceInfo>();
			mGatewayList = new ArrayList<IOTGateWayInfo>();
			hashMap = new HashMap<String, Integer>();
		}
		return mDeviceManager;
	}

	/**
	 * Server code for success, compared as a string against IOTHttpResponse.getCode().
	 */
	private static final String RESPONSE_OK = "0";

	/**
	 * Values sent as the type field; updateGatewayName and updateSmartDeviceInfo choose between
	 * them.
	 */
	public static int TYPE_SMART_DEVICE = 0;
	public static int TYPE_GATEWAY = 1;
	public static int STATUS_CLOSE = 0;
	public static int STATUS_OPEN = 1;

	/**
	 * Sends type and mac to the delete endpoint. The code stays -1 with a message when the product
	 * key or cloud token is empty, so no request goes out in those cases.
	 */
	public IOTHttpResponse deleteDevice(int type, String mac) {
		IOTHttpResponse response = new IOTHttpResponse();
		response.setCode("-1");

		String key = AppConfig.productType.getProductKey();
		if (TextUtils.isEmpty(key)) {
			Logger.log(TAG, "productKey is null");
			response.setMsg("productKey is null");

		} else {
			String token = CloudAccountManager.getToken();
			if (TextUtils.isEmpty(token)) {
				Logger.log(TAG, "cloud token is null");
				response.setMsg("token is null");
			} else {
				String time = DeviceUtils.getTimestamp();
				JSONObject customerJson = new JSONObject();
				try {
					customerJson.putOpt("accessKey", key);
					customerJson.putOpt("token", token);
					customerJson.putOpt("time", time);
					customerJson.putOpt("type", type);
					customerJson.putOpt("mac", mac);

					// Signing happens after every request field is in place and before sig is
					// added, so the signature covers exactly the fields above; a field put after
					// this line would not be signed.
					String signature = getSignature(customerJson);
					customerJson.putOpt("sig", signature);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				response = parseDataFromServer(IOTDomainManager.DELETE_URL,
						customerJson);
			}
		}
		return response;
	}

	/**
	 * Needs only the product key, not a token: the signed body holds just accessKey and time. On
	 * success the data string is decoded as an array of IOTDeviceType, and the code and message
	 * are copied from the reply either way.
	 */
	public IOTDeviceTypeListResult getDeviceTypeList() {
		IOTDeviceTypeListResult typeListResult = new IOTDeviceTypeListResult();
		typeListResult.setCode("-1");

		String key = AppConfig.productType.getProductKey();
		if (TextUtils.isEmpty(key)) {
			Logger.log(TAG, "productKey is null");
			typeListResult.setMessage("productKey is null");

		} else {

			JSONObject customerJson = new JSONObject();
			try {
				customerJson.putOpt("accessKey", key);
				String time = DeviceUtils.getTimestamp();
				customerJson.putOpt("time", time);
				String signature = getSignature(customerJson);
				customerJson.putOpt("sig", signature);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			IOTHttpResponse response = parseDataFromServer(
					IOTDomainManager.GET_DEVICE_TYPES_URL, customerJson);

			// Data is decoded only on code 0; on failure the type list stays unset while the
			// server's message and code are still passed through.
			if (RESPONSE_OK.equals(response.getCode())) {
				List<IOTDeviceType> typeList = JsonUtils.fromJsonArray(
						response.getData(), IOTDeviceType[].class);
				typeListResult.setDeviceTypeList(typeList);
			}
			typeListResult.setMessage(response.getMsg());
			typeListResult.setCode(response.getCode());
		}
		return typeListResult;
	}

    /**
     * Status is passed as null, so the request carries only the new name.
     */
    public IOTHttpResponse updateGatewayName(String gwMac, String name) {

        return updateDeviceStatus(gwMac, TYPE_GATEWAY, name, null);
    }

    /**
     * Either name or status may be null, and a null value is left out of the request.
     */
    public IOTHttpResponse updateSmartDeviceInfo(String mac, String name, String status) {

        return updateDeviceStatus(mac, TYPE_SMART_DEVICE, name, status);
    }

	/**
	 * Shared by both update calls. The null checks keep name and status out of the body when they
	 * are not given, so the body holds only the fields passed in.
	 */
	private IOTHttpResponse updateDeviceStatus(String mac, int type, String name, String status) {
		IOTHttpResponse response = new IOTHttpResponse();
		response.setCode("-1");

		String key = AppConfig.productType.getProductKey();
		if (TextUtils.isEmpty(key)) {
			Logger.log(TAG, "productKey is null");
			response.setMsg("productKey is null");

		} else {
			String token = CloudAccountManager.getToken();
			if (TextUtils.isEmpty(token)) {
				Logger.log(TAG, "cloud token is null");
				response.setMsg("token is null");
			} else {
				JSONObject updateJson = new JSONObject();
				try {
					updateJson.putOpt("accessKey", key);
					updateJson.putOpt("token", token);
					String time = DeviceUtils.getTimestamp();
					updateJson.putOpt("time", time);
					updateJson.putOpt("mac", mac);
					updateJson.putOpt("type", type);
					if (name != null) {
						updateJson.putOpt("name", name);
					}
					if (status != null) {
						updateJson.putOpt("status", status);
					}

					String signature = getSignature(updateJson);
					updateJson.putOpt("sig", signature);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				response = parseDataFromServer(IOTDomainManager.UPDATE_DEVICE_URL,
						updateJson);
			}
		}
		return response;
	}

	/**
	 * Lists the account's gateways, sending the user's mobile number as userMail. A successful
	 * reply replaces the cached gateway list in full; a failed one leaves the cache untouched.
	 */
	public IOTGateWayListResult getGateWayList() {
		IOTGateWayListResult iotGateWayListResult = new IOTGateWayListResult();
		iotGateWayListResult.setCode("-1");

		String key = AppConfig.productType.getProductKey();
		if (TextUtils.isEmpty(key)) {
			Logger.log(TAG, "productKey is null");
			iotGateWayListResult.setMessage("productKey is null");

		} else {
			String token = CloudAccountManager.getToken();
			if (TextUtils.isEmpty(token)) {
				Logger.log(TAG, "cloud token is null");
				iotGateWayListResult.setMessage("token is null");
			} else {
				JSONObject listJson = new JSONObject();
				try {
					listJson.putOpt("accessKey", key);
					listJson.putOpt("token", token);
					String time = DeviceUtils.getTimestamp();
					listJson.putOpt("time", time);

					listJson.putOpt("userMail",
							CloudAccountManager.getMobile());

					String signature = getSignature(listJson);
					listJson.putOpt("sig", signature);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				IOTHttpResponse response = parseDataFromServer(
						IOTDomainManager.LIST_GATE_WAY_URL, listJson);
				iotGateWayListResult.setCode(response.getCode());
				if (RESPONSE_OK.equals(response.getCode())) {

					List<IOTGateWayInfo> gateWayList = JsonUtils.fromJsonArray(
							response.getData(), IOTGateWayInfo[].class);
					iotGateWayListResult.setGateWayList(gateWayList);
					mGatewayList.clear();
					// Reads back through the result object, so the cache holds the same entries
					// that are returned.
					mGatewayList.addAll(iotGateWayListResult.getGateWayList());
				}
				iotGateWayListResult.setMessage(response.getMsg());
				iotGateWayListResult.setCode(response.getCode());
			}
		}
		return iotGateWayListResult;
	}

	/**
	 * Uses the short token stored in the GeneralInfo preferences instead of the cloud token, and
	 * sends the mobile number as userName along with the gateway MAC and appShortPk.
	 */
	public IOTHttpResponse bindGateway(String gwMac, String appShortPk) {
		IOTHttpResponse response = new IOTHttpResponse();
		response.setCode("-1");

		String key = AppConfig.productType.getProductKey();
		if (TextUtils.isEmpty(key)) {
			Logger.log(TAG, "productKey is null");
			response.setMsg("productKey is null");

		} else {
			// A missing preference gives null, which the empty check below rejects before any
			// request is built.
			String token = PreferenceStore.getInstance(
					IPCamApplication.getAppContext(), "GeneralInfo")
					.getString("com.privarex.ipc.shorttoken", null);

			if (TextUtils.isEmpty(token)) {
				Logger.log(TAG, "short token is null");
				response.setMsg("short token is null");
			} else {
				JSONObject listJson = new JSONObject();
				try {
					listJson.putOpt("accessKey", key);
					listJson.putOpt("token", token);
					String time = DeviceUtils.getTimestamp();
					listJson.putOpt("time", time);

					listJson.putOpt("userName", CloudAccountManager.getMobile());
					listJson.putOpt("gwMac", gwMac);
					listJson.putOpt("appShortPk", appShortPk);
					String signature = getSignature(listJson);
					listJson.putOpt("sig", signature);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				response = parseDataFromServer(
						IOTDomainManager.BIND_MAC_ACCOUNT_URL, listJson);
			}
		}
		return response;
	}

	/**
	 * Adds a device of the given type code under a gateway; the raw IOTHttpResponse is returned
	 * without decoding its data.
	 */
	public IOTHttpResponse addIOTDevice(String deviceTypeCode, String gwMac) {
		IOTHttpResponse response = new IOTHttpResponse();
		response.setCode("-1");

		String key = AppConfig.productType.getProductKey();
		if (TextUtils.isEmpty(key)) {
			Logger.log(TAG, "productKey is null");
			response.setMsg("productKey is null");

		} else {
			String token = CloudAccountManager.getToken();
			if (TextUtils.isEmpty(token)) {
				Logger.log(TAG, "token is null");

				response.setMsg("token is null");
			} else {
				JSONObject listJson = new JSONObject();
				try {
					listJson.putOpt("accessKey", key);
					listJson.putOpt("token", token);
					String time = DeviceUtils.getTimestamp();
					listJson.putOpt("time", time);

					listJson.putOpt("deviceTypeCode", deviceTypeCode);
					listJson.putOpt("gwMac", gwMac);
					String signature = getSignature(listJson);
					listJson.putOpt("sig", signature);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				response = parseDataFromServer(
						IOTDomainManager.ADD_IOT_DEVICE_URL, listJson);
			}
		}
		return response;
	}

	/**
	 * Unlike the other calls, the result starts with no code or message, and both stay unset when
	 * the product key or token is empty. On success, data is decoded into one IOTDeviceDatailInfo
	 * object.
	 */
	public IOTDeviceDatailResult getDeviceDetail(String gwMac, String sdMac) {
		IOTDeviceDatailResult iotDeviceDatailResult = new IOTDeviceDatailResult();

		String key = AppConfig.productType.getProductKey();
		if (TextUtils.isEmpty(key)) {
			Logger.log(TAG, "productKey is null");
		} else {
			String token = CloudAccountManager.getToken();
			if (TextUtils.isEmpty(token)) {
				Logger.log(TAG, "token is null");
			} else {
				JSONObject detailJson = new JSONObject();
				try {
					detailJson.putOpt("accessKey", key);
					detailJson.putOpt("token", token);
					String time = DeviceUtils.getTimestamp();
					detailJson.putOpt("time", time);

					detailJson.putOpt("gwMac", gwMac);
					detailJson.putOpt("sdMac", sdMac);
					String signature = getSignature(detailJson);
					detailJson.putOpt("sig", signature);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				IOTHttpResponse response = parseDataFromServer(
						IOTDomainManager.GET_DEVICE_DETAIL_URL, detailJson);
				if (RESPONSE_OK.equals(response.getCode())) {
					IOTDeviceDatailInfo iotDeviceDatailInfo = JsonUtils
							.fromJson(response.getData(),
									IOTDeviceDatailInfo.class);
					iotDeviceDatailResult.setDeviceDatailInfo(iotDeviceDatailInfo);
				}
				iotDeviceDatailResult.setMessage(response.getMsg());
				iotDeviceDatailResult.setCode(response.getCode());
			}
		}
		return iotDeviceDatailResult;
	}

	/**
	 * Fetches one device's events in a time window. startTime and endTime are sent as decimal
	 * strings while pageSize stays a number, so startTime 1500 goes out as "1500". With a missing
	 * key or token, the code is -1 and no message is set.
	 */
	public IOTGetEventListResult getEventList(String sdMac, long startTime,
			long endTime, int pageSize) {

		IOTGetEventListResult iotGetEventListResult = new IOTGetEventListResult();
		iotGetEventListResult.setCode("-1");

		String key = AppConfig.productType.getProductKey();
		if (TextUtils.isEmpty(key)) {
			Logger.log(TAG, "productKey is null");
		} else {
			String token = CloudAccountManager.getToken();
			if (TextUtils.isEmpty(token)) {
				Logger.log(TAG, "token is null");
			} else {
				JSONObject listJson = new JSONObject();
				try {
					listJson.putOpt("accessKey", key);
					listJson.putOpt("token", token);
					String time = DeviceUtils.getTimestamp();
					listJson.putOpt("time", time);

					listJson.putOpt("sdMac", sdMac);

					listJson.putOpt("startTime", String.valueOf(startTime));
					listJson.putOpt("endTime", String.valueOf(endTime));

					listJson.putOpt("pageSize", pageSize);
					String signature = getSignature(listJson);
					listJson.putOpt("sig", signature);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				IOTHttpResponse response = parseDataFromServer(
						IOTDomainManager.GET_EVENT_LIST_URL, listJson);
				if (RESPONSE_OK.equals(response.getCode())) {
					IOTGetEventListInfo iotGetEventListInfo = JsonUtils
							.fromJson(response.getData(),
									IOTGetEventListInfo.class);
					iotGetEventListResult.setEventListInfo(iotGetEventListInfo);
				}
				iotGetEventListResult.setMessage(response.getMsg());
				iotGetEventListResult.setCode(response.getCode());
			}
		}
		return iotGetEventListResult;
	}

	/**
	 * Same request shape as getEventList, but keyed by gateway MAC and sent to the gateway event
	 * endpoint; data decodes into the same IOTGetEventListInfo type.
	 */
	public IOTGetEventListResult getLenZinEventList(String gwMac,
			long startTime, long endTime, int pageSize) {

		IOTGetEventListResult iotGetEventListResult = new IOTGetEventListResult();
		iotGetEventListResult.setCode("-1");

		String key = AppConfig.productType.getProductKey();
		if (TextUtils.isEmpty(key)) {
			Logger.log(TAG, "productKey is null");
		} else {
			String token = CloudAccountManager.getToken();
			if (TextUtils.isEmpty(token)) {
				Logger.log(TAG, "token is null");
			} else {
				JSONObject listJson = new JSONObject();
				try {
					listJson.putOpt("accessKey", key);
					listJson.putOpt("token", token);
					String time = DeviceUtils.getTimestamp();
					listJson.putOpt("time", time);

					listJson.putOpt("gwMac", gwMac);

					listJson.putOpt("startTime", String.valueOf(startTime));
					listJson.putOpt("endTime", String.valueOf(endTime));

					listJson.putOpt("pageSize", pageSize);
					String signature = getSignature(listJson);
					listJson.putOpt("sig", signature);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				IOTHttpResponse response = parseDataFromServer(
						IOTDomainManager.GET_LENZIN_EVENT_LIST_URL, listJson);
				if (RESPONSE_OK.equals(response.getCode())) {
					IOTGetEventListInfo iotGetEventListInfo = JsonUtils
							.fromJson(response.getData(),
									IOTGetEventListInfo.class);
					iotGetEventListResult.setEventListInfo(iotGetEventListInfo);
				}
				iotGetEventListResult.setMessage(response.getMsg());
				iotGetEventListResult.setCode(response.getCode());
			}
		}
		return iotGetEventListResult;
	}

	/**
	 * Lists devices under one gateway. Unlike getAllDeviceList, the result is not written to the
	 * device cache, so isIotDevice does not see it.
	 */
	public IOTGetDeviceListResult getDeviceList(String gwMac) {

		IOTGetDeviceListResult iotGetDeviceListResult = new IOTGetDeviceListResult();
		iotGetDeviceListResult.setCode("-1");

		String key = AppConfig.productType.getProductKey();
		if (TextUtils.isEmpty(key)) {
			Logger.log(TAG, "productKey is null");
		} else {
			String token = CloudAccountManager.getToken();
			if (TextUtils.isEmpty(token)) {
				Logger.log(TAG, "token is null");
			} else {
				JSONObject listJson = new JSONObject();
				try {
					listJson.putOpt("accessKey", key);
					listJson.putOpt("token", token);
					String time = DeviceUtils.getTimestamp();
					listJson.putOpt("time", time);

					listJson.putOpt("userMail", CloudAccountManager.getMobile());
					listJson.putOpt("gwMac", gwMac);
					String signature = getSignature(listJson);
					listJson.putOpt("sig", signature);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				IOTHttpResponse response = parseDataFromServer(
						IOTDomainManager.GET_IOT_DEVICE_LIST_URL, listJson);
				if (RESPONSE_OK.equals(response.getCode())) {
					List<IOTDeviceInfo> deviceInfoList = JsonUtils.fromJsonArray(response.getData(),
							IOTDeviceInfo[].class);
					iotGetDeviceListResult.setDeviceInfoList(deviceInfoList);
				}
				iotGetDeviceListResult.setMessage(response.getMsg());
				iotGetDeviceListResult.setCode(response.getCode());
			}
		}
		return iotGetDeviceListResult;
	}


	/**
	 * Sends type, mac and defense as numbers and returns the raw reply; the -1 code and a message
	 * cover an empty key or token.
	 */
	public IOTHttpResponse updateDeviceDefenseStatus(int type, String mac, int defense) {
		IOTHttpResponse response = new IOTHttpResponse();
		response.setCode("-1");

		String key = AppConfig.productType.getProductKey();
		if (TextUtils.isEmpty(key)) {
			Logger.log(TAG, "productKey is null");
			response.setMsg("productKey is null");

		} else {
			String token = CloudAccountManager.getToken();
			if (TextUtils.isEmpty(token)) {
				Logger.log(TAG, "token is null");
				response.setMsg("token is null");
			} else {
				JSONObject updateStatusJson = new JSONObject();
				try {
					updateStatusJson.putOpt("accessKey", key);
					updateStatusJson.putOpt("token", token);
					String time = DeviceUtils.getTimestamp();
					updateStatusJson.putOpt("time", time);
					updateStatusJson.putOpt("type", type);
					updateStatusJson.putOpt("mac", mac);
					updateStatusJson.putOpt("defense", defense);

					String signature = getSignature(updateStatusJson);
					updateStatusJson.putOpt("sig", signature);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				response = parseDataFromServer(
						IOTDomainManager.UPDATE_DEVICE_DEFENSE_URL,
						updateStatusJson);
			}
		}

		return response;
	}

	/**
	 * Lists every device for the account through the v2 endpoint, with only accessKey, token and
	 * time signed. A successful reply replaces mDeviceList, which is what isIotDevice searches.
	 */
	public IOTGetDeviceListResult getAllDeviceList() {

		IOTGetDeviceListResult iotGetDeviceListResult = new IOTGetDeviceListResult();
		iotGetDeviceListResult.setCode("-1");

		String key = AppConfig.productType.getProductKey();
		if (TextUtils.isEmpty(key)) {
			Logger.log(TAG, "productKey is null");
		} else {
			String token = CloudAccountManager.getToken();
			if (TextUtils.isEmpty(token)) {
				Logger.log(TAG, "token is null");
			} else {
				JSONObject listJson = new JSONObject();
				try {
					listJson.putOpt("accessKey", key);
					listJson.putOpt("token", token);
					String time = DeviceUtils.getTimestamp();
					listJson.putOpt("time", time);

					String signature = getSignature(listJson);
					listJson.putOpt("sig", signature);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				IOTHttpResponse response = parseDataFromServer(
						IOTDomainManager.GET_IOT_DEVICE_LIST_URL_V2, listJson);
				if (RESPONSE_OK.equals(response.getCode())) {
					List<IOTDeviceInfo> deviceInfoList = JsonUtils.fromJsonArray(response.getData(),
							IOTDeviceInfo[].class);
					iotGetDeviceListResult.setDeviceInfoList(deviceInfoList);
					// Cleared only inside the success branch, so a failed refresh keeps the
					// previous list.
					mDeviceList.clear();
					mDeviceList.addAll(iotGetDeviceListResult
							.getDeviceInfoList());

				}
				iotGetDeviceListResult.setMessage(response.getMsg());
				iotGetDeviceListResult.setCode(response.getCode());
			}
		}
		return iotGetDeviceListResult;
	}

	/**
	 * Delegates to the shared CoreServiceBaseApi, which signs the serialized JSON with the product
	 * secret key.
	 */
	private String getSignature(JSONObject json) {
		return CoreServiceBaseApi.getInstance().signatureWithMD5V1(json);
	}

	/**
	 * Every request in this class goes through the singleton, so all requests share its
	 * certificate path and timeout.
	 */
	private IOTHttpResponse parseDataFromServer(String url, JSONObject json) {
		return CoreServiceBaseApi.getInstance().parseDataFromServer(url, json);
	}

	/**
	 * Matches mac against each cached device's sdMac with TextUtils.equals, so a null mac matches
	 * a device whose sdMac is null. The answer is only as fresh as the last successful
	 * getAllDeviceList, and it is false when the cache is empty.
	 */
	public static boolean isIotDevice(String mac) {
		if (null == mDeviceList || mDeviceList.size() <= 0) {
			return false;
		}
		for (IOTDeviceInfo deviceInfo : mDeviceList) {
			if (TextUtils.equals(mac, deviceInfo.getSdMac())) {
				return true;
			}
		}
		return false;
	}

}
