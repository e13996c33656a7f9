/*
 * Uploads a byte array under a .jpg object key to an OSS bucket, using temporary STS credentials,
 * and returns the stored object's path. A new client is built from the given credentials for every
 * upload and kept in a static field.
 */
package com.belmelor.axy.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class ImageUtil {
	static  OSS oss;
	private static  OSS createOssClient(Context context, String accesskey, String secretkey, String securitytoken)
	{
		// A JVM system property can override the endpoint; otherwise the built-in default is used.
		final String endpoint = System.getProperty("axy.oss_endpoint", "https://oss-cn-beijing.aliyuncs.com");
		OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accesskey, secretkey, securitytoken);
		OSSLog.enableLog(); 
		oss = new OSSClient(context, endpoint, credentialProvider);
		return oss;
	}
	public static String UploanFile(Context context, String bucket, String accesskey, String secretkey, String securitytoken, String path, byte[] uploadFilePath)
	{
		// The value from StringUtils.getUuid is joined directly after the prefix, so the prefix
		// must already end with any separator wanted.
		String pathUrl = path + StringUtils.getUuid();
		pathUrl += ".jpg";
		PutObjectRequest put = new PutObjectRequest(bucket, pathUrl, uploadFilePath);
		try {
			PutObjectResult putObjectResult = createOssClient(context, accesskey, secretkey, securitytoken).putObject(put);
			System.out.println("上传结果" + putObjectResult.getStatusCode());
		} catch (ClientException e) {
			e.printStackTrace();
			// Client and service failures both return null, so callers must check for null before
			// using the path.
			return null;
		} catch (ServiceException e) {
			e.printStackTrace();
			return null;
		}
		// The returned path is the object key with a leading slash.
		return "/"+pathUrl;//返回上传图片路径
	}
}
