/*
 * Shows the help page, inflating its layout once and reusing that view each time onCreateView is
 * called. If the layout has a native_ad_help container, the view only logs a message.
 */
package app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dorsara.mp3musicplayer.free.R;

/**
 * Centro de ayuda de la aplicación
 */
public class HelpFragment extends Fragment{

    public View rootView = null;

    public HelpFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(rootView == null) {
            // Inflated only on the first call; later calls return the same view.
            rootView = inflater.inflate(R.layout.help, container, false);
        }

        // Looked up on every call, though the view itself is reused.
        ViewGroup help = rootView.findViewById(R.id.native_ad_help);
        if(help != null){
            System.out.println("Cargando nativo");
        }
        return rootView;
    }
}
