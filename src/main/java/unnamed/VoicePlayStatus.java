package unnamed;

import com.jaltabex.lxy.im.MsgSaveType;

/**
 * Play status of chat voice messages: for each message table (common and temporary) the list
 * index of the voice message now marked as playing, -1 when none.
 */
public final class VoicePlayStatus {

    private static final int[] playingIndex = {-1, -1};

    private VoicePlayStatus() {
    }

    private static int slot(MsgSaveType type) {
        return type == MsgSaveType.TEMP ? 1 : 0;
    }

    /** Marks the voice message at index of that table as playing. */
    public static synchronized void markPlaying(MsgSaveType type, int index) {
        playingIndex[slot(type)] = index;
    }

    /** Index of the voice message marked as playing in that table, -1 when none. */
    public static synchronized int getPlayingIndex(MsgSaveType type) {
        return playingIndex[slot(type)];
    }

    /**
     * Resets the play status of the voice message at index (any message when index is negative);
     * a null type means the common table.
     */
    public static synchronized void resetPlaying(MsgSaveType type, int index) {
        int slot = slot(type);
        if (index < 0 || playingIndex[slot] == index) {
            playingIndex[slot] = -1;
        }
    }
}
