package com.ibm.cic.common.core.utils;

import java.util.LinkedList;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the SAX parsers that track their position in a stack of states.
 */
public abstract class XMLParser extends DefaultHandler {

	public static class StateStack {

		public static final int INITIAL = 2;

		private final String[] names;
		private final LinkedList states = new LinkedList();
		private final LinkedList objects = new LinkedList();

		public StateStack(String[] names) {
			this.names = names;
			push(INITIAL, null);
		}

		public void push(int state, Object object) {
			states.addFirst(Integer.valueOf(state));
			objects.addFirst(object);
		}

		public void pop() {
			states.removeFirst();
			objects.removeFirst();
		}

		public int peekState() {
			return ((Integer) states.getFirst()).intValue();
		}

		public Object peekObject() {
			return objects.getFirst();
		}

		/**
		 * Names the current state by its entry in the name table, or by its number.
		 */
		public String toString() {
			int state = peekState();
			return state < names.length ? names[state] : String.valueOf(state);
		}
	}
}
