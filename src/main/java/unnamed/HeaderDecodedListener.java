/*
 * An ImageDecoder header callback that changes nothing, so the image decodes with the decoder's
 * own size and settings.
 */
package unnamed;

import android.graphics.ImageDecoder;

/** Keeps the decoder's defaults. */
public final class HeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    public final WebMessageSpeakerListener owner;

    public HeaderDecodedListener(WebMessageSpeakerListener owner) {
        this.owner = owner;
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
    }
}
