// Stand-in for the ID3 tag library class that the app calls under this obfuscated name (an ID3v2
// tag). That library is not served here, so the work is handed on to mp3agic.
package k.a.a.d;

import com.mpatric.mp3agic.ID3v2;

public class c {
    private final ID3v2 tag;

    public c(ID3v2 tag) {
        this.tag = tag;
    }

    public ID3v2 id3v2() {
        return tag;
    }

    /** Title. */
    public void n(String s) {
        tag.setTitle(s);
    }

    /** Album. */
    public void h(String s) {
        tag.setAlbum(s);
    }

    /** Artist. */
    public void i(String s) {
        tag.setArtist(s);
    }

    /** Album artist. */
    public void m(String s) {
        tag.setAlbumArtist(s);
    }

    /** Original artist. */
    public void k(String s) {
        tag.setOriginalArtist(s);
    }

    /** Composer. */
    public void l(String s) {
        tag.setComposer(s);
    }

    /** Comment. */
    public void j(String s) {
        tag.setComment(s);
    }

    /** Year. */
    public void p(String s) {
        tag.setYear(s);
    }

    /** Adds the cover picture. An empty mime type is taken as JPEG. */
    public void b(b picture) {
        String mime = picture.mime == null || picture.mime.isEmpty() ? "image/jpeg" : picture.mime;
        tag.setAlbumImage(picture.bytes, mime, (byte) picture.type, picture.description);
    }
}
