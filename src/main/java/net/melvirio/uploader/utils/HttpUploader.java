package net.melvirio.uploader.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import net.melvirio.uploader.model.exceptions.SOAPErrorException;
import net.melvirio.uploader.presentationLayer.ApplicationContextProvider;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Sends one photo with its addPhoto request to the service as multipart form data: the request
 * XML in "data", the photo in "photo".
 */
public class HttpUploader {

    /**
     * @param resize when true the photo is scaled to fit width x height and sent as a JPEG of the
     *               given quality; else the file goes as it is
     * @throws Exception when the upload fails or the service answers an error
     */
    public static void upload(Uri uri, ContentResolver resolver, String xmlBody, int width, int height,
                              int quality, boolean resize) throws Exception {
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        InputStream in = (uri.getScheme() == null) ? new FileInputStream(uri.getPath()) : resolver.openInputStream(uri);
        try {
            if (resize) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                scaled.compress(Bitmap.CompressFormat.JPEG, quality, photo);
            } else {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    photo.write(buffer, 0, n);
                }
            }
        } finally {
            in.close();
        }

        HttpPost post = new HttpPost(AppSettings.getServiceUrl(ApplicationContextProvider.getContext()));
        post.setEntity(MultipartEntityBuilder.create()
                .addTextBody("data", xmlBody, ContentType.create("text/xml", "UTF-8"))
                .addBinaryBody("photo", photo.toByteArray(), ContentType.DEFAULT_BINARY, uri.getLastPathSegment())
                .build());
        HttpResponse response = new DefaultHttpClient().execute(post);
        String body = EntityUtils.toString(response.getEntity(), "UTF-8");
        boolean error = CustomXMLDeserializer.IsError(body);
        if (error || response.getStatusLine().getStatusCode() >= 399) {
            throw new SOAPErrorException(error ? CustomXMLDeserializer.DeserializeError(body) : null);
        }
    }
}
