/*
 * Collects the new partner's photos and, together with the device location, sends the whole
 * partner registration to the server. Photos are picked through EasyImage, compressed, and added
 * to a list that the grid adapter also displays; deleting a photo from the grid calls back into
 * this fragment. On submit, the location must be known and at least four photos must be present.
 * The photos and coordinates are then appended to the multipart body held by the hosting
 * InputMitraBaruAC, which already carries the fields from the earlier pages, and that body is
 * posted with addNewPartners.
 */
package id.co.tortevo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.co.tortevo.MyApplication;
import id.co.tortevo.R;
import id.co.tortevo.activity.InputMitraBaruAC;
import id.co.tortevo.adapter.AdapterImages;
import id.co.tortevo.retrofit.ApiCallback;
import id.co.tortevo.retrofit.ApiResponse;
import id.co.tortevo.utils.GlobalFunction;
import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class ProfileImageFC extends BaseFC implements AdapterImages.ImagesListener {
    RecyclerView recyclerView;
    AdapterImages adapter;
    CardView imageCard;
    Button submitButton;
    /**
     * Compressed photo files in the order they were picked. The same list instance is given to the
     * adapter and passed again on every refresh, so a grid position is an index into this list.
     */
    List<File> imageFiles = new ArrayList<>();
    InputMitraBaruAC mitraActivity;


    @Override
    protected int getLayoutId() {
        return R.layout.profile_image_fc;
    }

    /**
     * Wraps the file at the path with a wildcard image MIME type. The file is not opened here; it
     * is read when the multipart body is sent.
     */
    private TypedFile toTypedFile(String path) {
        File file = new File(path);
        return new TypedFile("image/*", file);
    }

    @Override
    protected void initViews(View view) {
        MyApplication application = (MyApplication) coreActivity.getApplication();
        // The host must be InputMitraBaruAC, because its location fields, pager and shared
        // multipart body are used below; any other host fails this cast.
        mitraActivity = (InputMitraBaruAC) coreActivity;

        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new AdapterImages(coreActivity, imageFiles);
        adapter.setListener(this);

        // Two columns, so the photos fill the grid row by row: indices 0 and 1 on the first row, 2
        // and 3 on the second.
        GridLayoutManager manager = new GridLayoutManager(coreActivity, 2);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(manager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        imageCard = view.findViewById(R.id.cardProfileImage);
        imageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileImageFC.this.openImagePicker();
            }
        });

        submitButton = view.findViewById(R.id.btnUpload);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // both coordinates at -1 means no location has been obtained yet
                if(((InputMitraBaruAC) coreActivity).longitude == -1.0 && ((InputMitraBaruAC) coreActivity).latitude == -1.0){
                    Toast.makeText(coreActivity, "Lokasi belum di dapatkan\nCoba ke tempat terbuka untuk mendapatkan Lokasi", Toast.LENGTH_SHORT).show();
                    ((InputMitraBaruAC) coreActivity).requestLocation();
                }
                else {
                    // For example, with three photos the user sees the toast and nothing is
                    // appended, so a retry after adding a fourth photo starts clean.
                    if (imageFiles.size() < 4) {
                        Toast.makeText(coreActivity, "Minimal Foto adalah 4 Foto", Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < imageFiles.size(); i++) {
                            // Every photo uses the same part name with the trailing [] so that the
                            // receiver gets them as one array, in list order.
                            mitraActivity.multipartOutput.addPart("[partner][images][]", toTypedFile(imageFiles.get(i).getPath()));
                        }
                        // The doubles become text through string concatenation. For example, 106.8
                        // becomes "106.8".
                        mitraActivity.multipartOutput.addPart("[partner][longitude]", new TypedString("" + ((InputMitraBaruAC) coreActivity).longitude));
                        mitraActivity.multipartOutput.addPart("[partner][latitude]", new TypedString("" + ((InputMitraBaruAC) coreActivity).latitude));
                        // Each of the four callbacks below dismisses this shared loading dialog,
                        // so it closes on every outcome.
                        GlobalFunction.showLoading(coreActivity, 2131886441);
                        // Posts the activity's accumulated multipart body, so the store and retail
                        // parts added on the earlier pages go out in this same request.
                        application.getWallPosApi().addNewPartners(mitraActivity.multipartOutput, new ApiCallback<ApiResponse>() {
                            @Override
                            public void errorCodeResponse(ApiResponse response) {
                                GlobalFunction.loadingDialog.dismiss();
                                Toast.makeText(coreActivity, response.joinMessages("\n"), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onError406(String message, String data) {
                                // A 406 closes the dialog without a message, unlike
                                // errorCodeResponse, which shows the server's joined messages.
                                GlobalFunction.loadingDialog.dismiss();
                            }

                            @Override
                            public void onFailure(RetrofitError error) {
                                GlobalFunction.loadingDialog.dismiss();
                            }

                            @Override
                            public void afterSuccess(ApiResponse response, Response retrofitResponse) {
                                GlobalFunction.loadingDialog.dismiss();
                                Toast.makeText(coreActivity, response.joinMessages("\n"), Toast.LENGTH_LONG).show();
                                // Reached only after the server accepts the partner. The success
                                // messages are shown first, then the dashboard is opened when the
                                // base activity decides it is needed.
                                coreActivity.openDashboardIfNeeded();
                            }
                        });
                    }
                }
            }
        });
    }

    public void openImagePicker(){
        // The 0 is passed through as the type argument that EasyImage hands back to onImagePicked.
        EasyImage.openChooserWithGallery(this, "Choose Images", 0);
    }

    @Override
    public void refreshData() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage checks whether the result belongs to its own picker and, if it does, calls
        // onImagePicked with the chosen file.
        EasyImage.handleActivityResult(requestCode, resultCode, data, coreActivity, new DefaultCallback() {
            @Override
            public void onImagePicked(File imagesFile, EasyImage.ImageSource source, int type) {
                try {
                    // If compression throws, the pick is dropped and only the stack trace is
                    // printed; the finally block still refreshes the grid, so the grid always
                    // matches the list.
                    File compressedFile = new Compressor(coreActivity).compressToFile(imagesFile);
                    imageFiles.add(compressedFile);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    adapter.setImages(imageFiles);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDeleteItems(int position) {
        // Removes by index, so the position reported by the adapter must be current; an index
        // outside the list throws IndexOutOfBoundsException.
        imageFiles.remove(position);
        adapter.setImages(imageFiles);
        adapter.notifyDataSetChanged();
    }
}
