/*
 * Runs the end-of-trip receipt flow: onCreate opens the camera, onActivityResult keeps the
 * returned bitmap and uploads it at once, and a non-null upload reply passes its receipt URL on to
 * endTrip. The two requests must run in this order because the end-trip request needs that URL.
 * Only a non-null end-trip reply leads on to PickDropScreen. Every failure path, whether a null
 * body or a transport error on either request, ends in showFailure. The session token read in
 * onCreate is sent with both requests.
 */
package com.alvarex.enrichai.app.driverapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alvarex.enrichai.app.driverapp.R;
import com.alvarex.enrichai.app.driverapp.api.ApiClient;
import com.alvarex.enrichai.app.driverapp.customwidget.DialogBoxActivity;
import com.alvarex.enrichai.app.driverapp.models.EndTripRequest;
import com.alvarex.enrichai.app.driverapp.models.IplObject;
import com.alvarex.enrichai.app.driverapp.models.LocationIdentifier;
import com.alvarex.enrichai.app.driverapp.models.ReceiptResponse;
import com.alvarex.enrichai.app.driverapp.models.TrackingResponse;
import com.alvarex.enrichai.app.driverapp.utils.Methods;

import java.io.ByteArrayOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes a photo of the unloading receipt with the camera app, uploads it and ends the trip with
 * the unloaded weight from LoadUnloadActivity. On success the driver goes back to PickDropScreen.
 */
public class CameraActivity extends DialogBoxActivity {
    private static final String TAG = CameraActivity.class.getSimpleName();
    /**
     * Request code that onActivityResult checks, so results from any other activity started here
     * are ignored.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private ImageView receiptImage;
    private ProgressBar pbar;
    /**
     * The last photo taken. It is kept after a failed upload, so onClickToUpload can try again.
     */
    private Bitmap receipt;
    private IplObject iplObject;
    private String accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // Read once and reused for the upload and end-trip requests; it is null when
        // validateSession has sent a signed-out user to LoginActivity.
        accessToken = validateSession().get("token_id");
        actionBarSetup();
        // Not used here except to be passed on unchanged to PickDropScreen after the trip ends.
        iplObject = getIntent().getParcelableExtra("iplObj");
        receiptImage = (ImageView) findViewById(R.id.imageView_receipt);
        pbar = (ProgressBar) findViewById(R.id.progressBar_camera);
        // The camera opens by itself only on a fresh start. On recreation, such as a rotation, it
        // does not reopen, and receipt starts out null again, so the driver must tap capture.
        if (savedInstanceState == null)
            startCamera();
    }

    private void startCamera() {
        // Hands the capture to the camera app through an implicit intent; its answer comes back in
        // onActivityResult under REQUEST_IMAGE_CAPTURE.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
    }

    public void onClickToCapture(View view) {
        startCamera();
    }

    public void onClickToUpload(View view) {
        // Stops an upload with no photo, since uploadReceipt compresses receipt without a null
        // check; a toast is shown instead.
        if (receipt != null)
            uploadReceipt();
        else
            Toast.makeText(getApplicationContext(), "कृपया रसीद की फोटो लें !!!", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera app returns a small bitmap in the "data" extra.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK && data != null) {
            receipt = (Bitmap) data.getExtras().get("data");
            receiptImage.setImageBitmap(receipt);
            // Starts the upload right after the photo is taken, so the driver does not have to
            // press upload.
            uploadReceipt();
        }
    }

    private void uploadReceipt() {
        // Hidden again only by showFailure; on success the bar stays up until PickDropScreen
        // opens.
        pbar.setVisibility(View.VISIBLE);
        // Taken from the stored LocationIdentifier and made final so the callback can send the
        // same id to endTrip.
        final Integer tripId = LocationIdentifier.getLocationIdentifier().getTripDetail().getTripId();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Compresses to JPEG at quality 90 into memory; the resulting bytes are the raw request
        // body.
        receipt.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ApiClient.getSingletonApiClient().uploadReceipt(tripId, jpeg.toByteArray(), accessToken, new Callback<ReceiptResponse>() {
            @Override
            public void onResponse(Call<ReceiptResponse> call, Response<ReceiptResponse> response) {
                Log.d(TAG, "Receipt Response : " + response.body());
                // Retrofit gives a null body for a non-2xx reply, so the HTTP error and the empty
                // reply take the same path.
                if (response.body() != null) {
                    endTrip(tripId, response.body().getReceiptUrl());
                } else {
                    showFailure();
                }
            }

            @Override
            public void onFailure(Call<ReceiptResponse> call, Throwable t) {
                showFailure();
            }
        });
    }

    private void endTrip(Integer tripId, String receiptUrl) {
        EndTripRequest request = new EndTripRequest();
        request.setTripId(tripId);
        // The weight comes as a string extra, so "12.5" becomes 12.5. A missing extra throws
        // NullPointerException and a non-numeric one throws NumberFormatException.
        request.setUnloadWeight(Double.parseDouble(getIntent().getStringExtra("unload_weight")));
        request.setRecieptUrl(receiptUrl);
        ApiClient.getSingletonApiClient().endTrip(request, accessToken, new Callback<TrackingResponse>() {
            @Override
            public void onResponse(Call<TrackingResponse> call, Response<TrackingResponse> response) {
                Log.d(TAG, "End Trip Response : " + response.body());
                if (response.body() != null) {
                    // Back to PickDropScreen for the next trip, closing the screens above it.
                    Intent intent = new Intent(CameraActivity.this, PickDropScreen.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Passes back the same iplObj extra this screen received.
                    intent.putExtra("iplObj", iplObject);
                    startActivity(intent);
                } else {
                    showFailure();
                }
            }

            @Override
            public void onFailure(Call<TrackingResponse> call, Throwable t) {
                showFailure();
            }
        });
    }

    /**
     * Shared by all four failure points. It leaves receipt set, so onClickToUpload resends the
     * same photo.
     */
    private void showFailure() {
        pbar.setVisibility(View.GONE);
        Methods.showPromptMessage(RETRY_MESSAGE);
    }
}
