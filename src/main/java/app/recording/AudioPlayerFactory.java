/*
 * Supplies the AudioPlayer implementation, always a new DefaultAudioPlayer instance.
 */
package app.recording;

public class AudioPlayerFactory {

    public static AudioPlayer create(){
        return new DefaultAudioPlayer();
    }
}
