package com.veldafen.whale.util;

import io.minio.MinioClient;
import io.minio.PutObjectOptions;

import java.io.InputStream;

/**
 * S3 兼容对象存储(OOS)的上传，基于 minio 客户端；连接在第一次上传时建立
 */
public class OOSUtil {

	private final String endpoint;
	private final String accessKeyId;
	private final String accessKeySecret;
	private MinioClient client;

	public OOSUtil(String endpoint, String accessKeyId, String accessKeySecret) {
		this.endpoint = endpoint;
		this.accessKeyId = accessKeyId;
		this.accessKeySecret = accessKeySecret;
	}

	/**
	 * 把流的全部内容存为 bucketName 下的 objectName
	 */
	public void uploadStream(String bucketName, String objectName, InputStream in) throws Exception {
		synchronized (this) {
			if (client == null) {
				client = new MinioClient(endpoint, accessKeyId, accessKeySecret);
			}
		}
		client.putObject(bucketName, objectName, in, new PutObjectOptions(-1, PutObjectOptions.MIN_MULTIPART_SIZE));
	}
}
