/*
 * Implements MinIOService by delegating to the static MinIO helpers. uploadFile creates the bucket
 * with public read access when needed, stores the stream under a unique name and returns that name
 * with its URL. Upload and delete failures are logged or printed and swallowed, while the read
 * methods let exceptions propagate to the caller.
 */
package com.veldafen.whale.minio;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinIOServiceImpl implements MinIOService
{

    private static Logger logger = LoggerFactory
            .getLogger(MinIOServiceImpl.class);

    /**
     * 上传文件，返回远程文件名和外链
     * 
     * @param bucketName
     * @param objectName
     * @param inputStream
     * @param contentType
     * @return
     */
    @Override
    public Map<String, Object> uploadFile(String bucketName, String objectName,
            InputStream inputStream, String contentType)
    {
        Map<String, Object> result = new HashMap<>();
        long st = System.currentTimeMillis();
        long at = System.currentTimeMillis() - st;
        try
        {
            // Existence is checked on the lowercased name, while creation, the policy and the
            // upload use bucketName as given. A new bucket gets the public-read policy, so the
            // unsigned URL from getUrl can be read without credentials.
            if (!MinIO.bucketExists(bucketName.toLowerCase()))
            {
                // 创桶
                MinIO.makeBucket(bucketName);

                // 设置桶读权限
                MinIO.setBucketPolicy(bucketName);
            }

            String[] splitFileName = objectName.split("\\.");

            // minio所用文件名
            String remoteFileName = UUID.randomUUID().toString() + "_"
                    + objectName;

            // 上传
            MinIO.uploadFile(bucketName, remoteFileName, inputStream,
                    contentType);
            // 获取外链
            String url = MinIO.getUrl(bucketName, remoteFileName);
            // remoteFileName is a random UUID, an underscore and objectName, so "report.pdf"
            // becomes "<uuid>_report.pdf" and repeated uploads of one name do not overwrite each
            // other. Both keys are only put after the upload and the URL lookup succeed; on any
            // exception the returned map is empty.
            result.put("remoteFileName", remoteFileName);
            result.put("remoteUrl", url);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @Description 删除掉一个对象。
     * @param repositoryName
     *            存储桶名称。
     * @param fileName
     *            文件名称。
     */
    @Override
    public void deleteFile(String repositoryName, String fileName)
    {
        // Errors are printed and swallowed, so callers cannot tell whether the object was removed.
        try
        {
            MinIO.removeObject(repositoryName, fileName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 删除bucket的多个文件
     * 
     * @param repositoryName
     * @param fileName
     */
    @Override
    public void deleteFiles(String repositoryName, List<String> fileName)
    {
        try
        {
            // Failures are swallowed as in deleteFile, and MinIO.removeMultiObject does not report
            // per-object errors either.
            MinIO.removeMultiObject(repositoryName, fileName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] getFileByte(String bucketName, String objectName)
            throws Exception
    {
        return MinIO.getByte(bucketName, objectName);
    }

    @Override
    public InputStream getInputStream(String bucketName, String objectName)
            throws Exception
    {
        // The caller must close the returned stream.
        return MinIO.getInputStream(bucketName, objectName);
    }

    @Override
    public void setBucketPolicy(String bucketName) throws Exception
    {
        // 设置桶读权限
        MinIO.setBucketPolicy(bucketName);
    }

    @Override
    public String presignedGetObject(String bucketName, String objectName,
            int expires) throws Exception
    {
        return MinIO.presignedGetObject(bucketName, objectName, expires);
    }

	@Override
	public byte[] getByte(String bucketName, String objectName) throws Exception {
		// Identical to getFileByte: both read the whole object through MinIO.getByte.
		return MinIO.getByte(bucketName, objectName);
	}
}
