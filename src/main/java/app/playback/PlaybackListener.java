/*
 * Playback control callbacks; volume, repeat mode, seek position and speed are passed as ints.
 */
package app.playback;

public interface PlaybackListener {

    void setVolume(int volumeLevel);

    void setRepeatMode(int mode);

    void pause();

    void seekTo(int position);

    void setSpeed(int speedLevel);

    void stop();
}
