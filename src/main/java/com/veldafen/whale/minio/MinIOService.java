/*
 * Contract for the application's object storage: uploading a stream and getting back its stored
 * name and URL, deleting one or many objects, reading an object as bytes or a stream, opening a
 * bucket for public reading, and producing time-limited links. MinIOServiceImpl implements it by
 * delegating to the static MinIO helpers.
 */
package com.veldafen.whale.minio;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * @Description minio service
 */
public interface MinIOService
{
    /**
     * 上传文件
     * 
     * @param bucketName
     *            桶名
     * @param objectName
     *            对象名
     * @param inputStream
     *            文件流
     * @param contentType
     *            内容类型
     */
    Map<String, Object> uploadFile(String bucketName, String objectName,
            InputStream inputStream, String contentType);

    /**
     * @Description 删除掉一个对象。
     * @param bucketName
     *            存储桶名称。
     * @param objectName
     *            文件名称。
     */
    void deleteFile(String bucketName, String objectName);

    /**
     * 删除bucket的多个文件
     * 
     * @param bucketName
     * @param objectNames
     */
    void deleteFiles(String bucketName, List<String> objectNames);

    /**
     * Returns the object's whole content in memory; the implementation gives the same result as
     * getByte.
     */
    byte[] getFileByte(String bucketName, String objectName) throws Exception;

    /**
     * 根据objectName获取minio文件的流
     * 
     * @param bucketName
     * @param objectName
     * @return
     * @throws Exception
     */
    InputStream getInputStream(String bucketName, String objectName)
            throws Exception;

    /**
     * 根据bucketName设置为公有可读
     * 
     * @param bucketName
     * @throws Exception
     */
    void setBucketPolicy(String bucketName) throws Exception;

    /**
     * 获得文件外链
     * 
     * @param bucketName
     * @param objectName
     * @param expires
     * @return
     * @throws Exception
     */
    String presignedGetObject(String bucketName, String objectName, int expires)
            throws Exception ;

    /**
     * Same signature and, in MinIOServiceImpl, the same delegation as getFileByte.
     */
    byte[] getByte(String bucketName, String objectName)
            throws Exception ;
}
