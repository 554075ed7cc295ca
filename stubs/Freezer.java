/*
 * Stand-in for the controlled-rate freezer's controller at the other end of the RS-232 line.
 * It is not the real unit: it answers the PC Interface's protocol (GAPS.md §6) from its own
 * simulated state. The chamber and sample temperatures move through the downloaded profile
 * steps at a faster clock; a started run goes on by itself when the PC stops polling
 * (remote mode 2); faults are raised by hand with lines typed on its standard input:
 *   alarm 51        raise alarm code 51 (52 low temperature, 54 chamber sensor, ...)
 *   pf 0 5 30       raise a power failure alarm (53) of 0 h 5 min 30 s
 *   clear           clear every alarm (the PC's OK on an alarm dialog does the same)
 *   status          print the state
 * Start it with stubs/freezer.sh, or: java stubs/Freezer.java /tmp/ttyCRF1 [clock speed, default 10]
 */
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Freezer {

	static final int RUN = 0x80, WAIT = 0x40;

	final byte[][] steps = new byte[256][]; // downloaded step frames by step number
	final int[] loopCounts = new int[256];
	final List<Integer> alarms = new ArrayList<>();
	final double speed; // simulated minutes per real minute
	OutputStream out;
	int mode, remote, step, selected = 1;
	double chamber = 20, sample = 20, profile = 20, holdLeft;
	boolean cool, coolPlus, warm;
	long lastPoll = System.currentTimeMillis();

	Freezer(double speed) {
		this.speed = speed;
	}

	public static void main(String[] args) throws Exception {
		String port = args.length > 0 ? args[0] : "/tmp/ttyCRF1";
		Freezer freezer = new Freezer(args.length > 1 ? Double.parseDouble(args[1]) : 10);
		FileInputStream in = new FileInputStream(port);
		freezer.out = new FileOutputStream(port);
		Thread clock = new Thread(() -> {
			long last = System.currentTimeMillis();
			while (true) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					return;
				}
				long now = System.currentTimeMillis();
				freezer.tick((now - last) / 60000.0 * freezer.speed, now);
				last = now;
			}
		});
		clock.setDaemon(true);
		clock.start();
		Thread console = new Thread(() -> freezer.console());
		console.setDaemon(true);
		console.start();
		System.out.println("Freezer stand-in on " + port + ", clock x" + freezer.speed);
		byte[] buf = new byte[512];
		int len = 0;
		for (int n; (n = in.read(buf, len, buf.length - len)) > 0;) {
			len += n;
			while (len >= 4) { // frame: SYNC, LEN, B2, ..., CHK with SYNC = LEN ^ B2
				int total = (buf[1] & 0xFF) + 3;
				if ((buf[0] & 0xFF) != ((buf[1] ^ buf[2]) & 0xFF) || total > buf.length) {
					System.arraycopy(buf, 1, buf, 0, --len); // out of step: drop a byte
					continue;
				}
				if (len < total) {
					break;
				}
				byte[] frame = new byte[total];
				System.arraycopy(buf, 0, frame, 0, total);
				System.arraycopy(buf, total, buf, 0, len -= total);
				freezer.receive(frame);
			}
		}
	}

	synchronized void receive(byte[] f) throws IOException {
		int b2 = f[2] & 0xFF;
		if (b2 == 0x07) { // status request
			lastPoll = System.currentTimeMillis();
			out.write(status());
			return;
		}
		if (b2 != 0xFD && b2 != 0xFE) {
			return;
		}
		byte[] ack = { (byte) 0xFE, 0x01, (byte) 0xFF, (byte) 0xFE };
		int cmd = f.length > 4 ? f[3] & 0xFF : -1; // LEN 1, no command: start SPS
		int arg = f.length > 5 ? f[4] & 0xFF : 0;
		if (cmd >= 0x0D && cmd <= 0x13) {
			steps[selected] = f.clone();
		} else if (cmd == 0x06) { // request step data: the ack followed by the stored step
			byte[] stored = steps[selected] == null ? new byte[0] : steps[selected];
			byte[] reply = new byte[4 + stored.length];
			System.arraycopy(ack, 0, reply, 0, 4);
			System.arraycopy(stored, 0, reply, 4, stored.length);
			ack = reply;
		} else if (cmd == 0x15) {
			remote = 1;
		} else if (cmd == 0x1B) {
			remote = 0;
		} else if (cmd == 0x16) {
			mode = RUN;
			java.util.Arrays.fill(loopCounts, 0);
			enter(1);
		} else if (cmd == 0x19) {
			mode = 0;
			cool = coolPlus = warm = false;
		} else if (cmd == 0x18) {
			alarms.clear();
		} else if (cmd == 0x1A) {
			selected = arg;
			if (mode != 0) {
				mode = RUN;
				enter(arg);
			}
		} else if (cmd >= 0x1F && cmd <= 0x24) {
			boolean on = cmd % 2 == 1;
			if (cmd <= 0x20) {
				cool = on;
			} else if (cmd <= 0x22) {
				coolPlus = on;
			} else {
				warm = on;
			}
		}
		if (cmd != -1 && cmd != 0x06 && !(cmd >= 0x0D && cmd <= 0x13)) {
			System.out.println("command " + Integer.toHexString(cmd) + " " + arg + ": " + describe());
		}
		out.write(ack);
	}

	void enter(int n) {
		step = n;
		holdLeft = steps[n] != null && steps[n][3] == 0x10 ? steps[n][6] & 0xFF : 0;
		System.out.println("step " + n + ": " + describe());
	}

	static double temp(byte[] f, int i) {
		return (f[i] & 0xFF) + (f[i + 1] & 0xFF) / 10.0 - 180;
	}

	// Moves the run on by dm simulated minutes
	synchronized void tick(double dm, long now) {
		for (int moves = 0; (mode & (RUN | WAIT)) != 0 && moves < 20; moves++) {
			byte[] f = steps[step];
			int cmd = f == null ? 0x13 : f[3];
			if (cmd == 0x0D) { // wait at T for the user
				profile = temp(f, 4);
				mode = WAIT;
			} else if (cmd == 0x0E) { // wait for chamber T until the sample reaches T
				profile = temp(f, 4);
				double target = temp(f, 6);
				if (Math.abs(sample - target) > 0.3 && (target - sample) * (profile - sample) > 0) {
					break;
				}
			} else if (cmd == 0x0F) { // ramp at rate to T, on the chamber (0) or the sample (1)
				double rate = (f[4] & 0xFF) + (f[5] & 0xFF) / 10.0, target = temp(f, 6);
				double d = target - profile;
				profile = Math.abs(d) <= rate * dm ? target : profile + Math.signum(d) * rate * dm;
				if (profile != target || f[8] == 1 && Math.abs(sample - target) > 0.5) {
					break;
				}
			} else if (cmd == 0x10) { // hold T for minutes
				profile = temp(f, 4);
				holdLeft -= dm;
				if (holdLeft > 0) {
					break;
				}
			} else if (cmd == 0x11) { // jump
				enter(f[4]);
				continue;
			} else if (cmd == 0x12) { // loop back to a step a number of times
				if (loopCounts[step] < (f[5] & 0xFF)) {
					loopCounts[step]++;
					enter(f[4]);
					continue;
				}
				loopCounts[step] = 0;
			} else { // end; a run that went on by itself leaves the unit in local control
				mode = 0;
				remote = remote == 2 ? 0 : remote;
				System.out.println("end of run: " + describe());
				break;
			}
			if (mode == WAIT) {
				break;
			}
			enter(step + 1);
		}
		if (cool || coolPlus || warm) {
			chamber += (warm ? 5 : coolPlus ? -15 : -5) * dm;
		} else if (mode != 0) {
			double d = profile - chamber;
			chamber += Math.abs(d) <= 25 * dm ? d : Math.signum(d) * 25 * dm;
		}
		sample += (chamber - sample) * Math.min(1, dm / 1.5);
		if (mode != 0 && remote == 1 && now - lastPoll > 10000) {
			remote = 2;
			System.out.println("PC stopped polling, running stand-alone: " + describe());
		}
	}

	byte[] status() {
		byte[] f = new byte[15 + alarms.size()];
		f[1] = (byte) (f.length - 3);
		f[2] = 0x3C;
		f[3] = (byte) mode;
		put(f, 4, sample);
		put(f, 6, chamber);
		f[8] = (byte) step;
		f[11] = (byte) remote;
		put(f, 12, profile);
		for (int i = 0; i < alarms.size(); i++) {
			f[14 + i] = (byte) (int) alarms.get(i);
		}
		f[0] = (byte) (f[1] ^ f[2]);
		for (int i = 1; i < f.length - 1; i++) {
			f[f.length - 1] ^= f[i];
		}
		return f;
	}

	static void put(byte[] f, int i, double t) {
		long tenths = Math.round((t + 180) * 10);
		f[i] = (byte) (tenths / 10);
		f[i + 1] = (byte) (tenths % 10);
	}

	synchronized String describe() {
		return String.format("mode %02x remote %d step %d chamber %.1f sample %.1f profile %.1f alarms %s%s%s%s",
				mode, remote, step, chamber, sample, profile, alarms, cool ? " cool" : "", coolPlus ? " cool+" : "",
				warm ? " warm" : "");
	}

	void console() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			for (String line; (line = in.readLine()) != null;) {
				String[] w = line.trim().split("\\s+");
				synchronized (this) {
					if (w[0].equals("alarm") && w.length == 2) {
						alarms.add(Integer.parseInt(w[1]));
					} else if (w[0].equals("pf") && w.length == 4) {
						alarms.add(53);
						for (int i = 1; i < 4; i++) {
							alarms.add(Integer.parseInt(w[i]));
						}
					} else if (w[0].equals("clear")) {
						alarms.clear();
					} else if (!w[0].equals("status")) {
						System.out.println("alarm CODE | pf H M S | clear | status");
					}
					System.out.println(describe());
				}
			}
		} catch (IOException | NumberFormatException e) {
			System.out.println(e);
		}
	}
}
