/*
 * Checks the app's local storage and helper rules against Robolectric's application. It covers the
 * Flow and Event tables, the boolean settings, the saved Account, the online-first device sort,
 * newest-first file sorting and the audio byte queue. Each test reads back through new instances,
 * so what it checks is what was stored, not object state.
 */
package rdm.Studio.Core;

import static org.junit.Assert.*;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 19: the storage and rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void flowInsertsThenUpdatesEveryRowAndDrops() {
		new Flow(context);
		// A table with no rows gives an empty list, not null.
		assertTrue(new Flow(context).GetFlow().isEmpty());
		new Flow(context, 100, 10, 202612).updateTotal(0);
		new Flow(context, 200, 20, 202612).updateTotal(0);
		List<FlowInfo> rows = new Flow(context).GetFlow();
		assertEquals(200, rows.get(0).getTotal()); // newest first
		assertEquals(100, rows.get(1).getTotal());
		// 5000000000 and 3000000000 both exceed the int maximum 2147483647, so reading them back
		// unchanged shows they are kept as longs. updateTotal(1) rewrites both existing rows
		// instead of adding a third.
		new Flow(context, 5000000000L, 3000000000L, 202612).updateTotal(1); // past int
		rows = new Flow(context).GetFlow();
		assertEquals(2, rows.size());
		for (FlowInfo row : rows) {
			assertEquals(5000000000L, row.getTotal());
			assertEquals(3000000000L, row.getMonth());
		}
		assertTrue(new Flow().Del(context));
		// The second Del finds nothing to drop and returns false.
		assertFalse(new Flow().Del(context)); // already gone
		// Without a context, GetFlow returns null.
		assertTrue(new Flow(null, 0, 0).GetFlow() == null);
		assertTrue(new Flow(context, 0, 0).GetFlow().isEmpty()); // the table is gone
		assertTrue(new Flow(context).GetFlow().isEmpty()); // and made again
	}

	@Test
	public void settingsAreKeptPerKey() {
		// Each setting keeps its own value: changing mute leaves net alone, and a new instance
		// reads the stored value.
		MuteType mute = new MuteType(context);
		NetType net = new NetType(context);
		assertFalse(mute.Get(context));
		mute.Set(context, true);
		assertTrue(new MuteType().Get(context));
		assertFalse(net.Get(context));
		net.Set(context, true);
		mute.Set(context, false);
		assertTrue(net.Get(context));
		assertFalse(mute.Get(context));
		new StandardProcesses(context).Set(context, true);
		// Config.Get with the key StandardProcesses reads what the StandardProcesses setting
		// wrote, so these settings share one store keyed by their names.
		assertTrue(new Config().Get(context, "StandardProcesses"));
	}

	@Test
	public void eventLogIsNewestFirstAndDeletedWhole() {
		new Event(context, "1001", "t1", "").insert();
		new Event(context, "1002", "t2", "/a/b.mp4").insert();
		List<EventInfo> list = new Event(context).GetEventList();
		assertEquals("1002", list.get(0).getTitle());
		assertEquals("/a/b.mp4", list.get(0).getPath());
		assertEquals("t1", list.get(1).getTime());
		assertTrue(new Event().Del(context));
		assertTrue(new Event(context).GetEventList().isEmpty());
	}

	@Test
	public void accountIsCompleteOnlyWithBothFields() {
		Account account = new Account(context);
		assertFalse(account.GetDefault().IsCompleteInfo());
		account.SetDefault("demo", "");
		assertFalse(account.GetDefault().IsCompleteInfo());
		account.SetDefault("demo", "demo123");
		Account saved = new Account(context).GetDefault();
		assertTrue(saved.IsCompleteInfo());
		assertEquals("demo", saved.getUserName());
		assertEquals("demo123", saved.getPassWord());
	}

	@Test
	public void onlineDevicesComeFirstInTheirOrder() {
		List<TerminalGroup> list = new ArrayList<TerminalGroup>();
		for (String s : new String[] { "a0", "b1", "c0", "d1" }) {
			Terminal t = new Terminal();
			t.setName(s);
			// Names ending in 1 are online, so b1 and d1 move ahead of a0 and c0 while each group
			// keeps its input order.
			t.setOnlineState(s.endsWith("1"));
			list.add(new TerminalGroup(t));
		}
		// The list is sorted in place and returned as the same object.
		assertSame(list, new TerminalResolveData().SortByOnlineState(list));
		StringBuilder order = new StringBuilder();
		for (TerminalGroup g : list)
			order.append(g.getGroup().getName());
		assertEquals("b1d1a0c0", order.toString());
	}

	@Test
	public void filesSortNewestFirst() throws Exception {
		File dir = new File(context.getCacheDir(), "sort");
		dir.mkdirs();
		File[] files = new File[3];
		for (int i = 0; i < 3; i++) {
			files[i] = new File(dir, "f" + i);
			files[i].createNewFile();
			// f0, f1 and f2 get 1000000, 9000000 and 3000000 ms, so newest first gives f1, f2, f0.
			files[i].setLastModified(1000000L * (i == 1 ? 9 : i + 1));
		}
		assertEquals(Arrays.asList(files[1], files[2], files[0]), Arrays.asList(Tool.sortFileList(files)));
	}

	@Test
	public void queueIsFirstInFirstOut() {
		QueueOfAudioByte queue = new QueueOfAudioByte();
		// An empty queue polls null rather than throwing.
		assertNull(queue.poll());
		byte[] a = { 1 }, b = { 2 };
		queue.add(a);
		queue.add(b);
		assertEquals(2, queue.size());
		assertSame(a, queue.poll());
		assertSame(b, queue.poll());
		assertTrue(queue.isEmpty());
		queue.add(a);
		queue.clear();
		assertEquals(0, queue.size());
	}
}
