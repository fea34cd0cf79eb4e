// Stand-in for the ID3 tag library class that the app calls under this obfuscated name (an audio
// file and its tag). That library is not served here, so the work is handed on to mp3agic.
package k.a.a.d;

import com.mpatric.mp3agic.Mp3File;

public class e_2 {
    private final Mp3File mp3;
    private final c tag;

    public e_2(Mp3File mp3, c tag) {
        this.mp3 = mp3;
        this.tag = tag;
    }

    public Mp3File mp3() {
        return mp3;
    }

    /** The file's tag. */
    public c b() {
        return tag;
    }
}
