// Stand-in for the ID3 tag library class that the app calls under this obfuscated name (the
// audio file reader/writer). That library is not served here, so the work is handed on to mp3agic.
package k.a.a.e;

import com.mpatric.mp3agic.BaseException;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;

import java.io.File;
import java.io.IOException;

import k.a.a.d.c;
import k.a.a.d.e_2;

public class d_2 {

    /** Reads an MP3 file. Its ID3v2 tag is used if present, otherwise a new ID3v2.4 tag. */
    public e_2 d(File file) throws IOException {
        Mp3File mp3;
        try {
            mp3 = new Mp3File(file);
        } catch (BaseException e) {
            throw new IOException(e);
        }
        return new e_2(mp3, new c(mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : new ID3v24Tag()));
    }

    /**
     * Writes the tag into file. mp3agic cannot save over its own source file, so it saves to a
     * temporary file in the same folder, which then replaces the original.
     */
    public void k(File file, e_2 audioFile, c tag) throws IOException {
        Mp3File mp3 = audioFile.mp3();
        mp3.setId3v2Tag(tag.id3v2());
        File tmp = File.createTempFile("tag", ".mp3", file.getAbsoluteFile().getParentFile());
        boolean done = false;
        try {
            mp3.save(tmp.getPath());
            if (!tmp.renameTo(file) && !(file.delete() && tmp.renameTo(file))) {
                throw new IOException("Cannot replace " + file);
            }
            done = true;
        } catch (BaseException e) {
            throw new IOException(e);
        } finally {
            if (!done) tmp.delete();
        }
    }
}
