// Stand-in for the ID3 tag library class that the app calls under this obfuscated name (an
// attached picture). That library is not served here, so the work is handed on to mp3agic.
package k.a.a.d;

public class b {
    final byte[] bytes;
    final String mime;
    final String description;
    final int type;

    /** type is the ID3v2 picture type, 3 being the front cover. */
    public b(byte[] bytes, String mime, String description, int type) {
        this.bytes = bytes;
        this.mime = mime;
        this.description = description;
        this.type = type;
    }
}
