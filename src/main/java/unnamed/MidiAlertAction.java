package unnamed;

import java.io.File;

import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Transmitter;

/**
 * Action that plays a MIDI file
 */
public final class MidiAlertAction extends UrlTemplate {
	/**
	 * Synthesizer for playing the sequence
	 */
	private Synthesizer synthesizer = null;
	/**
	 * Sequencer to which we add the actual sequence
	 */
	private Sequencer sequencer = null;
	/**
	 * Type of the meta message that ends a track
	 */
	private static final int END_OF_TRACK = 47;

	/**
	 * Constructs a MIDI Alert action for the given template
	 * @param template contains a full path to the MIDI file to be played
	 */
	public MidiAlertAction(final String template) {
		super(template);
	}

	@Override
	public final void play() throws Exception {
		stopped = false;
		final File midiFile = new File(this.template);
		final Sequence seq = MidiSystem.getSequence(midiFile);

		// Create a Sequencer for playing the sequence.
		this.sequencer = MidiSystem.getSequencer();

		if (this.sequencer == null) {
			throw new Exception("Can't get a MIDI Sequencer");
		}

		this.sequencer.open();
		// The devices are closed once the sequence has played (end of track), or when it fails to start
		this.sequencer.addMetaEventListener(new MetaEventListener() {
			@Override
			public void meta(final MetaMessage message) {
				if (message.getType() == END_OF_TRACK) {
					close();
				}
			}
		});

		try {
			this.sequencer.setSequence(seq);

			if (!(this.sequencer instanceof Synthesizer)) {
				// The Sequencer is not a Synthesizer itself, so connect it
				// to the default Synthesizer through a Transmitter/Receiver pair
				this.synthesizer = MidiSystem.getSynthesizer();
				this.synthesizer.open();

				final Receiver synthReceiver = this.synthesizer.getReceiver();
				final Transmitter seqTransmitter = this.sequencer.getTransmitter();
				seqTransmitter.setReceiver(synthReceiver);
			}
		} catch (Exception e) {
			close();
			throw e;
		}

		if (!this.stopped) {
			this.sequencer.start();
		}
	}

	@Override
	public final void stop() {
		this.stopped = true;

		if (this.sequencer != null) {
			this.sequencer.stop();
		}
	}

	private void close() {
		this.sequencer.close();

		if (this.synthesizer != null) {
			this.synthesizer.close();
		}
	}
}
