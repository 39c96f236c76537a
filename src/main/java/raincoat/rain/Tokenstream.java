/*
 * Holds the shared state of a token stream: the current token code in tok, with its text in sval
 * or its number in nval. The token codes are negative and below -3, so they are distinct from
 * StreamTokenizer's own codes (-1 to -3) and from character values.
 */
package raincoat.rain;

public abstract class Tokenstream {
	static final int OPERATION = -95;
	static final int OPERATOR = -96;
	static final int DOUBLE = -97;
	static final int NAME = -98;
	static final int STRING = -99;
	static final int EOF = -100;
	static final int SELECT = -101;
	static final int WHERE = -102;
	static final int GROUP_BY = -103;
	static final int EVERY = -104;
	static final int FROM = -105;
	static final int AGGREGATOR = -106;
	static final int CREATE = -110;
	static final int WITH_TUPLE = -111;
	
	public int tok;
	public double nval;
	public String sval;
	
	public abstract void next();

	/**
	 * Returns the error rather than throwing it, so callers write throw parseerror(...). The
	 * message appends the current token text, for example "expected FROM but found x".
	 */
	public IllegalArgumentException parseerror(String msg) {
		return new Parseerror(msg + " but found " + this);
	}

	class Parseerror extends IllegalArgumentException {
		private static final long serialVersionUID = -6760739295316639004L;
		
		public Parseerror(String s) {
			super(s);
		}
	}
}
