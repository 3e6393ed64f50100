/*
 * Gives every Player.Listener callback an empty body, so a subclass overrides only the events it
 * handles and silently ignores the rest. The class is abstract and holds no state, so only a
 * concrete subclass can be registered with a player, which then calls these methods as playback
 * changes.
 */
package app.player.listener

import androidx.media3.common.Metadata
import androidx.media3.common.MediaMetadata
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import androidx.media3.common.text.Cue

/**
 * Each override stays open in Kotlin because it is not marked final, so subclasses can replace any
 * of them, and a super call from a subclass does nothing.
 */
abstract class PlayerListenerAdapter: Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    /**
     * A null error here means the previous error was cleared.
     */
    override fun onPlayerErrorChanged(error: PlaybackException?) {
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
    }

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
    }

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
    }

    override fun onRenderedFirstFrame() {
    }

    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
    }

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
    }

    override fun onTracksChanged(tracks: Tracks) {
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
    }

    override fun onVolumeChanged(volume: Float) {
    }

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
    }

    /**
     * Unlike onPlayerErrorChanged, this callback always receives a non-null exception.
     */
    override fun onPlayerError(error: PlaybackException) {
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
    }

    override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
    }

    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
    }

    /**
     * Two onCues overloads are present, one taking a mutable list of Cue and one taking a
     * CueGroup, so a subclass must override the form it relies on while the other stays a no-op.
     */
    override fun onCues(cues: MutableList<Cue>) {
    }

    /**
     * onEvents delivers the player and a set of changed events together, so a subclass can react
     * once to several changes rather than once per callback.
     */
    override fun onEvents(player: Player, events: Player.Events) {
    }

    override fun onCues(cueGroup: CueGroup) {
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
    }

    override fun onMetadata(metadata: Metadata) {
    }

}
