/*
 * Creates a Surface backed by a SurfaceTexture bound to a GL texture id, so decoders and the
 * camera can draw frames into that texture. Init must run before the getters, updateTexImage or
 * release. updateTexImage latches the newest frame into the texture and records that frame's
 * timestamp.
 */
package jf.media;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;

public class JFSurface {
    protected SurfaceTexture st;
    protected Surface surface;
    protected int gltexid;

    long lastTimestamp = 0;

    public void Init(int texid){
        Init(texid,null);
    }
    public void Init(int texid,SurfaceTexture.OnFrameAvailableListener frameAvailableListener){
            gltexid = texid;
            st = new SurfaceTexture(gltexid);
            surface = new Surface(st);
            Log.w("ndk","Surface Created:"+surface.isValid());
            // A null listener leaves frame notification unset; the one-argument Init always passes
            // null.
            if(frameAvailableListener!=null) {
                st.setOnFrameAvailableListener(frameAvailableListener);
            }
    }
    public Surface GetSurface(){
        return surface;
    }
    public SurfaceTexture GetSurfaceTexture(){
        return st;
    }
    public int GetNativeID(){
        return gltexid;
    }

    public void updateTexImage(){
        st.updateTexImage();
        lastTimestamp = st.getTimestamp();
    }

    public void release(){
        surface.release();
        st.release();
    }

    public class JFColor{
        public float R;
        public float G;
        public float B;
    };
}
