/*
 * Opens the first back-facing camera on construction and streams its preview into a JFSurface's
 * SurfaceTexture. Start must follow construction and sets the preview size and focus before
 * starting the preview. Pause and Resume stop and restart the preview, and Stop releases the
 * camera, so it has to be the last call.
 */
package jf.media;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;
import java.util.List;

public class JFCamera {
    Camera mCamera;
    Camera.Parameters mParameter;

    public JFCamera()
    {
        // Leaves mCamera null when no camera faces back, and only the log line reports it.
        int cameracount = Camera.getNumberOfCameras();
        for(int i=0;i<cameracount;i++){
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i,info);
            if(info.facing== Camera.CameraInfo.CAMERA_FACING_BACK){
                mCamera = Camera.open(i);
                return;
            }
        }
        Log.e("JFSDK","Camera Not Found");
    }
    public void Start(JFSurface s,int res)
    {
        try{
            mParameter =  mCamera.getParameters();
            mParameter.setPictureFormat(ImageFormat.JPEG);
            // res 0 asks for 1920x1080 and 1 for 1280x720; any other value keeps the camera's
            // current preview size.
            switch (res){
                case 0:
                    mParameter.setPreviewSize(1920, 1080);
                    break;
                case 1:
                    mParameter.setPreviewSize(1280,720);
                    break;
            }
            List<String> focusModes = mParameter.getSupportedFocusModes();
            // Continuous video focus is set only when it is listed, since Camera.setParameters
            // throws on values the device rejects.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                mParameter.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            mCamera.setParameters(mParameter);
            mCamera.setPreviewTexture(s.st);
            mCamera.startPreview();
        }catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public void Pause(){
        mCamera.stopPreview();
    }
    public void Resume(){
        mCamera.startPreview();
    }
    public void Stop(){
        mCamera.release();
    }
}
