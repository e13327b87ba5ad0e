/*
 * A first-in, first-out queue of byte arrays where every operation locks the queue object, so
 * producer and consumer threads can share it.
 */
package rdm.Studio.Core;

import java.util.LinkedList;

/**
 * Queue的线程安全
 */
public class QueueOfAudioByte {

	private LinkedList<byte[]> msgList = null;

	/**
	 * 初始化
	 */
	public QueueOfAudioByte() {
		msgList = new LinkedList<byte[]>();
	}

	/**
	 * 取数据并删除
	 * 
	 * @return
	 */
	public byte[] poll() {
		// Returns null instead of throwing when the queue is empty; a null stored through add also
		// comes back as null.
		synchronized (this) {
			byte[] rtn = null;

			if (msgList.size() > 0)
				rtn = msgList.removeFirst();

			return rtn;
		}
	}

	/**
	 * 插入数据
	 * 
	 * @param obj
	 */
	public void add(byte[] obj) {
		synchronized (this) {
			msgList.addLast(obj);
		}
	}

	/**
	 * 清除数据
	 */
	public void clear() {
		synchronized (this) {
			msgList.clear();
		}
	}

	/**
	 * 获取数据长度
	 * 
	 * @return
	 */
	public int size() {
		synchronized (this) {
			return msgList.size();
		}
	}

	/**
	 * 判断是否为空
	 * 
	 * @return
	 */
	public boolean isEmpty() {
		synchronized (this) {
			return msgList.isEmpty();
		}
	}
}
