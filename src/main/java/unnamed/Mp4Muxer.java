/*
 * Puts the video track of one file and the audio track of another (DASH m4s parts) into a single
 * MP4 file, using mp4parser. Returns true when the output was written; any failure gives false and
 * removes a partial output.
 */
package unnamed;

import org.mp4parser.Container;
import org.mp4parser.muxer.FileRandomAccessSourceImpl;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.RandomAccessSource;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class Mp4Muxer {

    public static boolean mux(File video, File audio, File out) {
        // The inputs are opened here so that they are closed: mp4parser's tracks leave them open.
        try (FileInputStream videoIn = new FileInputStream(video);
             RandomAccessSource videoSource = new FileRandomAccessSourceImpl(new RandomAccessFile(video, "r"));
             FileInputStream audioIn = new FileInputStream(audio);
             RandomAccessSource audioSource = new FileRandomAccessSourceImpl(new RandomAccessFile(audio, "r"))) {
            Movie movie = new Movie();
            // Only the video track of the first file and the sound track of the second are kept.
            for (Track t : MovieCreator.build(videoIn.getChannel(), videoSource, video.getAbsolutePath()).getTracks()) {
                if ("vide".equals(t.getHandler())) movie.addTrack(t);
            }
            for (Track t : MovieCreator.build(audioIn.getChannel(), audioSource, audio.getAbsolutePath()).getTracks()) {
                if ("soun".equals(t.getHandler())) movie.addTrack(t);
            }
            if (movie.getTracks().isEmpty()) return false;
            Container mp4 = new DefaultMp4Builder().build(movie);
            try (FileOutputStream fos = new FileOutputStream(out);
                 FileChannel fc = fos.getChannel()) {
                mp4.writeContainer(fc);
            }
            return out.length() > 0;
        } catch (Throwable t) {
            CrashLogger.log("mux", "MP4 封装失败：" + t);
            out.delete();
            return false;
        }
    }
}
