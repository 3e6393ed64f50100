package app.player.listener

import androidx.media3.common.Metadata
import androidx.media3.common.MediaMetadata
import b0.AudioAttributes
import b0.DeviceInfo
import b0.MediaItem
import b0.PlaybackException
import b0.PlaybackParameters
import b0.Player
import b0.Timeline
import b0.TrackSelectionParameters
import b0.Tracks
import b0.VideoSize
import d0.CueGroup
import androidx.media3.common.text.Cue

/**
 * Every listener callback is overridden with an empty body, so a subclass overrides only the
 * events it reacts to and all others are silently ignored. The class is abstract, so it must be
 * subclassed before it can be registered.
 */
abstract class PlayerListenerAdapter: Player.Listener {
    override fun C(value: Int) {
    }

    override fun G(value: Int) {
    }

    /**
     * The error here is nullable, unlike in onPlayerError, so an override must handle null.
     */
    override fun onPlayerErrorChanged(error: PlaybackException?) {
    }

    override fun L(value: Boolean) {
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
    }

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
    }

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
    }

    override fun Q(mediaMetadata: MediaMetadata) {
    }

    override fun S() {
    }

    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
    }

    override fun a(value: Boolean) {
    }

    override fun onTracksChanged(tracks: Tracks) {
    }

    override fun d0(value: Boolean) {
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
    }

    override fun onVolumeChanged(volume: Float) {
    }

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
    }

    override fun onPlayerError(error: PlaybackException) {
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
    }

    override fun m0(mediaMetadata: MediaMetadata) {
    }

    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
    }

    override fun onCues(cues: MutableList<Cue>) {
    }

    override fun onEvents(player: Player, events: Player.Events) {
    }

    override fun r(cueGroup: CueGroup) {
    }

    override fun r0(playWhenReady: Boolean, value: Int) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun u0(value: Boolean) {
    }

    override fun x(value: Int) {
    }

    override fun onMetadata(metadata: Metadata) {
    }

}
