/*
 * Builds a multipart form body for uploading one JPEG. Each entry of params becomes a text part,
 * followed by a file part named by picField and fileName, the image bytes and the closing
 * boundary. getEncodedParams returns the same params as a key=value string instead, and both
 * follow the map's iteration order.
 */
package com.tencent.readsdk.command;

import com.tencent.readsdk.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 上传图片的请求
 */
public class PostPicRequest extends HttpDataRequest {

    /**
     * 上传图片文件的字段
     */
    private String       picField       = "pic";

    /**
     * 上传的图片文件名称
     */
    private String       fileName       = "postpic.jpg";

    /**
     * 二进制流文件头，表明后面的数据为图片数据
     */
    private String       imageHeader    = "------xsampleappandroiduploadx------"
                                                + "\r\n"
                                                + "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"\r\n"
                                                + "Content-Type: image/jpeg" + "\r\n\r\n";

    /**
     * 二进制流文件头，表明后面的数据为二进制数据
     */
    private String       binaryHeader    = "------xsampleappandroiduploadx------"
                                                + "\r\n"
                                                + "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"\r\n"
                                                + "Content-Type: application/octet-stream"
                                                + "\r\n\r\n";

    /**
     * 请求的参数
     */
    private Map<String, String> params;

    /**
     * 上传的图片二级制数据
     */
    private byte[]       fileData;

    /**
     * 是否有上传文件，默认为没有文件上传
     */
    private boolean      hasFile        = false;

    /**
     * 打包整个post
     */
    public byte[] buildBody() {

        // The %s slots take picField and fileName, by default giving name="pic" and
        // filename="postpic.jpg". getBytes here and below uses the platform default charset.
        byte[] start = String.format(imageHeader, picField, fileName).getBytes();

        byte[] end = "\r\n------xsampleappandroiduploadx--------\r\n".getBytes();

        ByteArrayBuffer dest = new ByteArrayBuffer(0);

        // Text parts come before the file part, and a null params map adds nothing.
        byte[] formParts = buildFormParts(params);

        dest.append(formParts, 0, formParts.length);

        dest.append(start, 0, start.length);

        // With no fileData the file part is still written, with an empty body between its header
        // and the closing boundary.
        if (fileData != null && fileData.length > 0) {

            dest.append(fileData, 0, fileData.length);

        }
        dest.append(end, 0, end.length);

        return dest.toByteArray();

    }


    /**
     * Each field is written as a boundary line, a Content-Disposition header with its name, a
     * blank line, then the value through StringUtils.encode and a CRLF. If encoding throws, that
     * part ends after the blank line with no value.
     */
    private byte[] buildFormParts(Map<String, String> fields) {
        if (fields == null) {
            return "".getBytes();
        }
        StringBuffer sb = new StringBuffer("");
        for (String key : fields.keySet()) {
            String value = fields.get(key);
            // 拼接
            sb.append("------xsampleappandroiduploadx------" + "\r\n"+"Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n");
            try {
                sb.append(StringUtils.encode(value)+"\r\n");
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }

        return sb.toString().getBytes();
    }


    /**
     * 将Map类型参数按上传的情况用key1=value1&key2=value2形式拼接好
     */
    public String getEncodedParams() {
        return encodeParams(params);
    }


    /**
     * Values are encoded, with null first turned into an empty string, and each pair ends with
     * '&'. Two entries give 'a=E1&b=E2&', and then the final '&' is removed. An empty map yields
     * an empty string.
     */
    private String encodeParams(Map<String, String> fields) {
        if (fields == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer("");
        for (String key : fields.keySet()) {
            String value = fields.get(key);
            try {
                value = StringUtils.encode(value == null ? "" : value);
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            sb.append(key + "=" + value + "&");
        }
        if (sb.length() > 0) {
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
