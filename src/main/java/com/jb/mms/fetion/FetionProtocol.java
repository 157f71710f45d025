package com.jb.mms.fetion;

import static com.jb.mms.fetion.IFetionStateDef.*;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.IBinder;

import com.jb.mms.util.Loger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FetionProtocol extends Service {
	private final String logTag = "FetionHttpClient";

	public static final int Connenction_cmnet = 0;
	public static final int Connenction_cmwap = 1;
	public static final int Connenction_wifi = 2;

	public static final int FetionCurrentOper_SendMessage = 1;
	public static final int FetionCurrentOper_AddFriend = 2;
	public static final int FetionCurrentOper_GetFriendList = 3;

	private final String domainSuffix = "@fetion.com.cn";

	IHandleFetionEvent eventCallback;

	/* State machine */
	int state = FETION_STATE_NOTHING;
	int nextOperation;
	String userName = null;
	String sessionId = null;
	private StringBuffer sipUri;
	private StringBuffer url = new StringBuffer(256);
	private StringBuffer guid;
	protected DataOutputStream requestStream = null;
	protected ByteArrayOutputStream bufferStream = null;
	private HttpClient httpClient = null;
	protected BasicHttpEntity requestEntity = new BasicHttpEntity();
	private final IFetionPoll$Stub binder = new FetionPollBinder(this);
	private Runnable requestRunnable = new FetionRequestRunner(this);

	/**
	 * The Fetion gateway's address, from the setting com.jb.mms.fetion.gateway (a system property,
	 * e.g. http://127.0.0.1:8080): the gateway's pages are on it and are asked through the proxy.
	 */
	static String getGateway() {
		return System.getProperty("com.jb.mms.fetion.gateway", "http://127.0.0.1");
	}

	/** The proxy every request goes through, host:port, from the setting com.jb.mms.fetion.proxy. */
	static String getProxy() {
		return System.getProperty("com.jb.mms.fetion.proxy", "10.0.0.172:80");
	}

	final int sendSipRequest() {
		if (sipUri == null) {
			state = FETION_STATE_CLOSENET;
			return -1;
		} else {
			try {
				requestStream.write(0x00); // new byte[]
				// {0x00,0x00,0x2e,0x05,0x33,0x30,0x30,0x03,0x30,0x30,0x30,0x03,sipUri}
				requestStream.write(0x00);
				requestStream.write(0x2e);
				requestStream.write(0x05);
				requestStream.write(0x33);
				requestStream.write(0x30);
				requestStream.write(0x30);
				requestStream.write(0x03);
				requestStream.write(0x30);
				requestStream.write(0x30);
				requestStream.write(0x30);

				requestStream.write(0x03);
				requestStream.writeBytes(sipUri.toString());

			} catch (IOException e) {

			}
			try {
				bufferStream.flush();
				requestStream.close();
				bufferStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			byte[] body = bufferStream.toByteArray();

			requestEntity.setContent(new ByteArrayInputStream(body));
			requestEntity.setChunked(false);

			return url == null ? -1 : postRequest(url.toString());
		}

	}

	final void waitFiveSeconds() {
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			Loger.e(logTag, "InterruptedException");
		}
		handleResponse("Wait 5 seconds");
	}

	private void parseTransferResponse(String responseBody) {
		if (responseBody.length() > 46) {
			guid = new StringBuffer(36);
			guid.append(responseBody.substring(10, 46));

			url.setLength(0);
			url.append(getGateway() + "/transfer.vurl");
			url.append("?guid=");
			url.append(guid.toString());

			int temp1 = responseBody.indexOf("sip:");
			int temp2 = responseBody.indexOf("p=");
			if ((temp1 > 0) && (temp2 > temp1)) {
				sipUri = new StringBuffer(temp2 - temp1 + 6);
				sipUri.append(responseBody.substring(temp1, temp2 + 6));
			} else {
				state = FETION_STATE_CLOSENET;
				return;
			}
		} else {
			state = FETION_STATE_CLOSENET;
			return;
		}
	}

	final int sendInitRequest() {
		try {
			requestStream.write(0x00); // new byte[]
			// {0x00,0x00,0x04,0x06}
			requestStream.write(0x00);
			requestStream.write(0x04);
			requestStream.write(0x06);
		} catch (IOException e) {

		}
		try {
			bufferStream.flush();
			requestStream.close();
			bufferStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		byte[] body = bufferStream.toByteArray();

		requestEntity.setContent(new ByteArrayInputStream(body));
		requestEntity.setChunked(false);

		return postRequest(url.toString());
	}

	private void onPollResponse(String temp) {

	}

	final int sendRegister() {
		try {
			requestStream.write(0x00);
			requestStream
					.write((2 + userName.length() + sessionId.length()) >> 8);
			requestStream.write(2 + userName.length() + sessionId.length());
			requestStream.write(8);
			requestStream.writeBytes(sessionId);

			requestStream.write(2);
			requestStream.write(2);
			requestStream.writeBytes(userName + domainSuffix);
		} catch (IOException e) {

		}
		try {
			bufferStream.flush();
			requestStream.close();
			bufferStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		byte[] body = bufferStream.toByteArray();

		requestEntity.setContent(new ByteArrayInputStream(body));
		requestEntity.setChunked(false);

		return postRequest(url.toString());

	}

	private void checkLoginResult(String temp) {

		if (temp.length() > 0) {
			if (temp.compareTo(userName + domainSuffix) == 0) {

			} else {

			}
		} else {

		}
	}

	final int sendLogout() {
		try {
			requestStream.write(0);
			requestStream.write(0);
			requestStream.write(0);
			requestStream.write(7);
		} catch (IOException e) {

		}
		try {
			bufferStream.flush();
			requestStream.close();
			bufferStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		byte[] body = bufferStream.toByteArray();

		requestEntity.setContent(new ByteArrayInputStream(body));
		requestEntity.setChunked(false);

		return postRequest(url.toString());

	}

	private void checkFriendResult(String temp) {

		final int p1 = temp.indexOf("1");
		if (p1 >= 0) {

		} else if (temp.indexOf("-2") >= 0) {

		} else {
			final int p0 = temp.indexOf("904");
			if (p0 >= 0) {

			} else {

			}
		}
	}

	final int sendLogin() {
		try {
			requestStream.write(0x00);
			requestStream.write(0x00);
			requestStream.write(0x05 + userName.length());
			requestStream.write(0x10);
			requestStream.write(0x41);
			requestStream.write(0x43);

			requestStream.write(0x02);
			requestStream.write(0x4d);

			requestStream.write(0x02);
			requestStream.writeBytes(userName);
		} catch (IOException e) {

		}
		try {
			bufferStream.flush();
			requestStream.close();
			bufferStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		byte[] body = bufferStream.toByteArray();

		requestEntity.setContent(new ByteArrayInputStream(body));
		requestEntity.setChunked(false);

		return postRequest(url.toString());

	}

	private int postRequest(String url) {
		HttpResponse response = null;

		HttpPost post = new HttpPost(url);
		post.setEntity(requestEntity);
		post.addHeader("Content-Type", "application/octet-stream");

		String[] proxySetting = getProxy().split(":");
		String proxyHost = proxySetting[0];
		int proxyPort = Integer.parseInt(proxySetting[1]);
		HttpHost proxy = new HttpHost(proxyHost, proxyPort);
		httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
				proxy);

		int responseCode = 0;
		try {
			response = httpClient.execute(post);
			responseCode = response.getStatusLine().getStatusCode();
			if (responseCode == HttpStatus.SC_OK) {
				handleResponse(EntityUtils.toString(response.getEntity()));
			} else {
				Loger.e(logTag, "httpRequest err");
			}
		} catch (IOException e) {
			Loger.e(logTag, "httpRequest IOException");
		}

		return responseCode;
	}

	protected void handleResponse(String responseBody) {
		Loger.i(logTag, responseBody);
		if (responseBody.length() <= 0) {
			Loger.i(logTag, "Response body is null");
		} else {
			switch (state) {
			case FETION_STATE_GETLOGININFO:
				parseTransferResponse(responseBody);
				if (state != FETION_STATE_CLOSENET) {
					state = FETION_STATE_LOGIN;
					startThreadToRequest();
				}
				break;
			case FETION_STATE_LOGIN:
				if ((responseBody.length() == 4)
						&& ((responseBody.toCharArray()[0] == '\u0000'))
						&& (responseBody.toCharArray()[1] == '\u0000')
						&& (responseBody.toCharArray()[2] == '\u0004')
						&& (responseBody.toCharArray()[3] == '\u0006'))
					state = FETION_STATE_LOGINPOLL;
				else
					state = FETION_STATE_GETFRIENDLIST;
				startThreadToRequest();
				break;
			case FETION_STATE_LOGINPOLL:
				state = FETION_STATE_GETFRIENDLIST;
				startThreadToRequest();
				break;
			case FETION_STATE_GETFRIENDLIST:
				onPollResponse(responseBody);
				if (nextOperation == FetionCurrentOper_AddFriend)
					state = FETION_STATE_ADDFRIEND;
				else if (nextOperation == FetionCurrentOper_GetFriendList) {
					state = FETION_STATE_LOGOUT;
				} else if (nextOperation == FetionCurrentOper_SendMessage)
					state = FETION_STATE_SENDMESSAGE;
				startThreadToRequest();
				break;
			case FETION_STATE_SENDMESSAGE:
				checkLoginResult(responseBody);
				state = FETION_STATE_LOGOUT;

				startThreadToRequest();
				break;
			case FETION_STATE_ADDFRIEND:
				checkFriendResult(responseBody);
				state = FETION_STATE_LOGOUT;

				startThreadToRequest();
				break;

			case FETION_STATE_GETURI:
				state = FETION_STATE_GETLOGININFO;
				startThreadToRequest();
				break;
			}
		}
	}

	public int getNetworkType() {
		Context instance = getApplicationContext();

		ConnectivityManager cm = (ConnectivityManager) instance
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			if ((ni.getState() == NetworkInfo.State.CONNECTING)
					|| (ni.getState() == NetworkInfo.State.CONNECTED)) {
				if (ni.getType() == ConnectivityManager.TYPE_WIFI)
					return Connenction_wifi;

				if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
					if ((Proxy.getDefaultHost() == null)
							&& (Proxy.getHost(instance) == null)) {
						return Connenction_cmnet;
					} else {
						return Connenction_cmwap;
					}
				}
			}

		}

		return (-1);
	}

	@Override
	public IBinder onBind(Intent intent) {

		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		httpClient = new DefaultHttpClient();
	}

	@Override
	public void onDestroy() {
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
		super.onDestroy();
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	public int requestGetLoginInfo() {
		try {
			requestStream.write(0x00); // new byte[] {0x00,0x00,0x23,0x01}
			requestStream.write(0x00);
			requestStream.write(0x23);
			requestStream.write(0x01);
			requestStream.writeBytes("Amigo_J2ME_C11M20_N_7260/1.0.17");
		} catch (IOException e) {

		}
		try {
			bufferStream.flush();
			requestStream.close();
			bufferStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		byte[] body = bufferStream.toByteArray();

		requestEntity.setContent(new ByteArrayInputStream(body));
		requestEntity.setChunked(false);

		return postRequest(getGateway() + "/transfer.vurl");

	}

	public int requestUrl() {
		try {
			requestStream.write(0x00);
		} catch (IOException e) {

		}
		try {
			bufferStream.flush();
			requestStream.close();
			bufferStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		byte[] body = bufferStream.toByteArray();

		requestEntity.setContent(new ByteArrayInputStream(body));
		requestEntity.setChunked(false);

		return postRequest(getGateway() + "/getadapteruri.aspx");

	}

	public void startThreadToRequest() {
		bufferStream = null;
		requestStream = null;

		bufferStream = new ByteArrayOutputStream();
		requestStream = new DataOutputStream(bufferStream);

		Thread requestThread = new Thread(requestRunnable);
		requestThread.start();
	}

}
