/*
 * Uploads a local file as a block blob into a storage container named vmsfiles and reports the
 * outcome to an optional listener. fileUpload reads the file through the MAM content resolver on a
 * background thread, and uploadFile writes it under the file's own name. getContainer builds the
 * storage client from CONNECTION_STRING. The listener is the one set before fileUpload was called,
 * and it is invoked on the main thread.
 */
package volunteer.management.system.savethechildren.sync;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import base.library.droidTool.DroidTool;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AzureFileUploader {
    private String CONNECTION_STRING_TEST = "DefaultEndpointsProtocol=https;AccountName=exampletestaccount;AccountKey=<TEST_ACCOUNT_KEY>;EndpointSuffix=core.windows.net";
    /**
     * Read from the system property vms.azureConnection when the instance is created, falling back
     * to the built-in string when the property is unset; getContainer parses it on every upload.
     */
    private String CONNECTION_STRING = System.getProperty("vms.azureConnection", "DefaultEndpointsProtocol=https;AccountName=exampleprodaccount;AccountKey=<PROD_ACCOUNT_KEY>;EndpointSuffix=core.windows.net");

    public interface onFileUpload{//Callback after upload is finished
        void onUpload(boolean isUploaded,String fileName);
    }

    /**
     * Null means no one is told the result; the per-upload null check in fileUpload relies on
     * this.
     */
    public onFileUpload onFileUpload=null;

    public AzureFileUploader(DroidTool dt) {
        this.dt=dt;
    }

    public void setFileUploadListener(AzureFileUploader.onFileUpload onFileUpload){
        this.onFileUpload=onFileUpload;
    }

    private DroidTool dt;

    public void fileUpload(File file){
        // The listener set when the upload starts hears its outcome, even if another is set later.
        final onFileUpload listener = this.onFileUpload;
        // A fresh single-thread executor per call; shutdown right after execute lets the queued
        // task finish and then ends the thread, so calls do not pile up threads.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Bound to the main looper so the listener runs on the UI thread rather than the executor
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(()->{
            final Uri uri = Uri.fromFile(file);
            // Each attempt starts as failed, so an earlier success is never reported for it.
            boolean uploadResult = false;
            // The stream is closed once the attempt ends, whether it succeeded or threw.
            try (InputStream inStream = MAMContentResolverManagement.openInputStream(this.dt.c.getContentResolver(),uri)) {
                // The upload length is whatever available() reports before any byte is read;
                // uploadFile sends exactly that many bytes.
                int length = inStream.available();
                this.uploadFile(inStream, length, file.getName());
                uploadResult = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Copied into a final local because the lambda posted to the handler can only capture
            // effectively final values.
            final boolean isUploaded = uploadResult;
            handler.post(()->{
                if(listener!=null){
                    listener.onUpload(isUploaded,file.getName());
                }
            });
        });
        executor.shutdown();
    }

    /**
     * Any storage or parse failure is thrown to the caller; fileUpload catches every exception and
     * reports false.
     */
    public void uploadFile(InputStream fileStream, int fileLength, String filename) throws Exception {

        CloudBlobContainer container = this.getContainer("vmsfiles");
        container.createIfNotExists();
        // The blob is named after the file alone, so two files with the same name target the same
        // blob.
        CloudBlockBlob blob = container.getBlockBlobReference(filename);

        blob.upload(fileStream, fileLength);
    }

    /**
     * Parses the connection string and creates a new client on every call; no account or client is
     * cached between uploads.
     */
    private CloudBlobContainer getContainer(String containerName) throws Exception {
        CloudStorageAccount storageAccount = CloudStorageAccount.parse(CONNECTION_STRING);
        CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
        CloudBlobContainer container = blobClient.getContainerReference(containerName);
        return container;
    }
}
