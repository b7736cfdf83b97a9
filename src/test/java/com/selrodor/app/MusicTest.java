/*
 * Tests the music player, the local and online video-to-MP3 converters, the recorder and speech to
 * text. setUp writes a paid donation record valid for one day and grants audio read permission. It
 * also makes ShadowMediaPlayer report 3000 ms media and registers a raw-audio decoder that copies
 * input to output. As a result, any MediaExtractor track registered with the one-second tone
 * decodes to exactly that PCM. Converters read timestamped copies, so registerTemporaryCopies
 * registers the tone under every name they could pick.
 */
package com.selrodor.app;

import static com.selrodor.app.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import de.sciss.jump3r.lowlevel.LameDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.StubServer;

/**
 * Music, the two converters, the recorder and speech to text. Paid is a record this test writes;
 * the platform's decoder is a pass-through over PCM registered for the converters' temporary files.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /** A device music store with two tracks. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Returns the same two rows for any query; values line up by position with whatever
         * columns the caller asks for. The second row's album is the "<unknown>" placeholder.
         * Writes are no-ops.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(new Object[]{1L, "晚风", "歌手甲", "专辑一", 0L, 3000000L});
            c.addRow(new Object[]{2L, "清晨", "歌手乙", "<unknown>", 0L, 2000000L});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        SettingsStore.saveDonateInfo(RuntimeEnvironment.getApplication(), "receipt-1", "sign-1",
                System.currentTimeMillis() + 86400000L, 30, "wechat", "order-1", "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Input and output buffers of 8192 bytes; the codec copies each input buffer straight to
        // output, so decoding changes nothing.
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
    }

    /** One second of a 440 Hz tone, 16-bit mono PCM at 44.1 kHz. */
    static byte[] tone() {
        // 44100 samples of 2 bytes each give 88200 bytes.
        ByteBuffer b = ByteBuffer.allocate(88200).order(ByteOrder.LITTLE_ENDIAN);
        // Amplitude 12000 of 32767 gives an RMS near 12000/√2 ≈ 8485, well above the 2000 the MP3
        // round trip must keep.
        for (int i = 0; i < 44100; i++) b.putShort((short) (12000 * Math.sin(2 * Math.PI * 440 * i / 44100)));
        return b.array();
    }

    /** Registers the tone for every name a converter gives its copy ("src_<ms>.bin") in the next 20 s. */
    static void registerTemporaryCopies(File dir) {
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 44100, 1);
        byte[] pcm = tone();
        long now = System.currentTimeMillis();
        // t steps by 1 ms, so 20000 tracks are registered, one per possible millisecond name.
        for (long t = now; t < now + 20000; t++) {
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(new File(dir, "src_" + t + ".bin").getAbsolutePath()), format, pcm);
        }
    }

    static void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted before the test reads its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MusicActivity music() throws Exception {
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        // Non-empty count text that is not the scanning placeholder means the scan finished.
        waitFor(() -> music.countView.getText().length() > 0 && !"扫描中…".equals(music.countView.getText().toString()));
        return music;
    }

    @Test
    public void scanListsTheStoreAndPlaysWithWrappingNext() throws Exception {
        // Registered under the "media" authority so media store queries reach it.
        ShadowContentResolver.registerProviderInternal("media", new MediaProvider());
        MusicActivity music = music();
        assertEquals(2, music.tracks.size());
        // The second track's subtitle is its artist.
        assertEquals("歌手乙", ((MediaInfo) music.tracks.get(1)).subtitle);
        shadowOf(music.listView).performItemClick(1);
        waitFor(() -> music.player != null && music.player.isPlaying());
        assertEquals("清晨", music.titleView.getText().toString());
        // Skipping forward from the last index wraps to 0.
        music.skipTrack(1);
        assertEquals(0, music.currentIndex);
    }

    @Test
    public void aToneEncodesToAnAudibleMp3() throws Exception {
        File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tone.bin");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(src.getAbsolutePath()),
                MediaFormat.createAudioFormat("audio/raw", 44100, 1), tone());
        File mp3 = new File(src.getParent(), "tone.mp3");
        AudioConverter.encodeMp3(src.getAbsolutePath(), mp3.getAbsolutePath(), 128, null);

        LameDecoder decoder = new LameDecoder(mp3.getAbsolutePath());
        // Room for one MP3 frame of 1152 samples, two channels of two bytes, 4608 bytes in all.
        ByteBuffer frame = ByteBuffer.allocate(1152 * 2 * 2);
        double sum = 0;
        int n = 0;
        for (int f = 0; f < 30; f++) {
            // Squares every 16-bit little-endian value in the buffer for 30 frames.
            decoder.decode(frame, true);
            ByteBuffer pcm = ByteBuffer.wrap(frame.array()).order(ByteOrder.LITTLE_ENDIAN);
            while (pcm.remaining() >= 2) {
                double s = pcm.getShort();
                sum += s * s;
                n++;
            }
        }
        decoder.close();
        // An RMS above 2000 shows the tone survived encoding rather than turning to silence.
        assertTrue("rms " + Math.sqrt(sum / n), Math.sqrt(sum / n) > 2000);
    }

    @Test
    public void theLocalConverterAddsItsMp3AndPlaysIt() throws Exception {
        MusicActivity music = music();
        // Menu item 1 starts the local converter; the intent is kept to route the result back
        // later.
        new MainMenuClickListener(music).onClick(null, 1);
        Intent intent = shadowOf(music).getNextStartedActivity();
        VideoToMp3Activity convert = Robolectric.buildActivity(VideoToMp3Activity.class, intent).setup().get();
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "trip.mp4");
        // 4096 zero bytes are enough, since decoding reads the registered tone copy rather than
        // this file.
        Files.write(video.toPath(), new byte[4096]);
        registerTemporaryCopies(new File(convert.getExternalFilesDir("music"), "video2mp3"));
        // Plays the picker returning the video.
        convert.onActivityResult(VideoToMp3Activity.videoRequestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        waitFor(convert::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(convert).getResultCode());

        // Delivering the result puts the new track at index 0, titled by the file name without
        // extension, with a non-empty cover file, and starts it playing.
        shadowOf(music).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("trip", ((MediaInfo) music.tracks.get(0)).title);
        assertTrue(new File(((MediaInfo) music.tracks.get(0)).coverUri.getPath()).length() > 0);
        waitFor(() -> music.player != null && music.player.isPlaying());
    }

    @Test
    public void anOnlineVideoConvertsIntoTheMusicList() throws Exception {
        // The stub server supplies the online video list.
        StubServer.start();
        MusicActivity music = music();
        new MainMenuClickListener(music).onClick(null, 2);
        Intent intent = shadowOf(music).getNextStartedActivity();
        OnlineVideoToMp3Activity online = Robolectric.buildActivity(OnlineVideoToMp3Activity.class, intent).setup().get();
        waitFor(() -> online.listLayout.getChildCount() > 0);
        LinearLayout row = (LinearLayout) online.listLayout.getChildAt(0);
        String title = ((TextView) row.getChildAt(0)).getText().toString();
        assertEquals("自制一台桌面示波器", title);

        // Registered before the tap because conversion starts on the tap.
        registerTemporaryCopies(new File(online.getExternalFilesDir("music"), "online2mp3"));
        row.performClick();
        waitFor(online::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(online).getResultCode());
        shadowOf(music).receiveResult(intent, Activity.RESULT_OK, null);
        MediaInfo track = (MediaInfo) music.tracks.get(0);
        assertEquals(title, track.title);
        // The subtitle is the video's uploader name from the stub data.
        assertEquals("电路板上的猫", track.subtitle);
    }

    @Test
    public void recordingsAreListedRenamedAndDeleted() throws Exception {
        RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class).setup().get();
        File clip = new File(recorder.recordDir, "clip.m4a");
        Files.write(clip.toPath(), new byte[2048]);
        // A .txt file beside the clip must not be listed as a recording.
        Files.write(new File(recorder.recordDir, "clip.txt").toPath(), "note".getBytes());
        recorder.loadRecordings();
        assertEquals(1, recorder.recordings.size());

        recorder.showRenameDialog(clip);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("a/b");
        confirm(dialog);
        File renamed = (File) recorder.recordings.get(0);
        assertEquals("a_b.m4a", renamed.getName());

        recorder.confirmDelete(renamed);
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(recorder.recordings.isEmpty());
        // Deleting empties the list and shows the deleted toast.
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speechNeedsKeysThenSavesTheAnswerAsANote() throws Exception {
        StubServer.start();
        RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class).setup().get();
        File clip = new File(recorder.recordDir, "clip.m4a");
        Files.write(clip.toPath(), new byte[2048]);
        recorder.transcribe(clip);
        // Without keys, transcription fails and a dialog says the recognition keys are not
        // configured.
        waitFor(() -> "转文字失败".equals(recorder.statusText.getText().toString()));
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("未配置识别密钥"));

        SettingsStore.setAsrKeys(recorder, "ak", "sk");
        recorder.transcribe(clip);
        waitFor(() -> "转文字完成".equals(recorder.statusText.getText().toString()));
        // Confirming the result dialog saves the answer as a .txt beside the clip with the same
        // base name.
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        String note = new String(Files.readAllBytes(new File(recorder.recordDir, "clip.txt").toPath()), "UTF-8");
        // The stub's answer reports the byte count, the format, 16000 Hz and one channel.
        assertEquals("收到2048字节m4a录音，16000Hz，1声道", note);
    }
}
