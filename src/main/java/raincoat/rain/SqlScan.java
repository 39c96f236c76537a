/*
 * Tokenizes a query file for the parser. The constructor opens the file, configures a
 * StreamTokenizer and reads the first token, so tok and sval are ready right away, and each next()
 * call advances one token. Words are classified by their lower-cased text as keyword, comparison
 * operator, and/or, aggregate function or plain name, using the codes from Tokenstream. Once EOF
 * is reached, further next() calls do nothing. A file that cannot be opened or read, or a
 * character that is neither a word nor a whitespace character, raises Tokenerror.
 */
package raincoat.rain;

import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;

public class SqlScan extends Tokenstream {
	private StreamTokenizer strtok;
	
	public SqlScan(String filename) {
		try {
			strtok = new StreamTokenizer(new FileReader(filename));
			setup();
			next();
		} catch (IOException e) {
			throw new Tokenerror("error opening file " + filename);
		}
	}
	
	/**
	 * resetSyntax first makes every character ordinary, so only the ranges set here count.
	 * Parentheses and commas act as whitespace and never reach the parser. The range '<' to '>'
	 * covers <, = and >, so "<=", ">=" and "!=" each form one word. Quotes are word characters, so
	 * a quoted string keeps its quotes inside the word.
	 */
	private void setup() {
		strtok.resetSyntax();
		strtok.wordChars('a','z');
		strtok.wordChars('A', 'Z');
		strtok.wordChars('0','9');
		strtok.wordChars('<', '>');
		strtok.wordChars('!', '!');
		strtok.wordChars('\'', '\'');
		strtok.wordChars('\"', '\"');
		strtok.wordChars('*', '*');
		
		strtok.whitespaceChars('(',')');
		strtok.whitespaceChars(' ',' ');
		strtok.whitespaceChars(',',',');
		strtok.whitespaceChars('\t', '\t');
		strtok.whitespaceChars('\n', '\n');
		strtok.whitespaceChars('\r', '\r');
	}
	
	@Override
	public void next() {
		if (tok == EOF)
			return;
		try {
			tok = strtok.nextToken();
			switch (tok) {
			case StreamTokenizer.TT_WORD: {
				sval = strtok.sval;
				// Matching ignores case, so "SELECT" and "select" give the same code. Numbers such
				// as 42 also end up as NAME, because digits are word characters and number parsing
				// is cleared by resetSyntax.
				if (sval.toLowerCase().equals("select")) {
					tok = SELECT;
				} else if (sval.toLowerCase().equals("from")) {
					tok = FROM;
				} else if (sval.toLowerCase().equals("where")) {
					tok = WHERE;
				} else if (sval.toLowerCase().equals("every")) {
					tok = EVERY;
				} else if (sval.toLowerCase().equals("create")) {
					tok = CREATE;
				} else if (sval.toLowerCase().equals(">")
							|| sval.toLowerCase().equals(">=")
							|| sval.toLowerCase().equals("=")
							|| sval.toLowerCase().equals("<=")
							|| sval.toLowerCase().equals("!=")
							|| sval.toLowerCase().equals("<")) {
					tok = OPERATOR;
				} else if (sval.toLowerCase().equals("and") || sval.toLowerCase().equals("or")) {
					tok = OPERATION;
				} else if(sval.toLowerCase().equals("sum") || sval.toLowerCase().equals("average") ||
						sval.toLowerCase().equals("count") || sval.toLowerCase().equals("min") || sval.toLowerCase().equals("max")) {
					tok = AGGREGATOR;
				} else {
					tok = NAME;
				}
				break;
			}
			case '\'':
			case '\"':
				tok = NAME;
				break;
			case StreamTokenizer.TT_EOF:
				tok = EOF;
				break;
			default:
				// Reached for any character not configured above, for example ';' or '.'. The
				// message uses toString, which still holds the text of the previous word.
				throw new Tokenerror("Illegal token " + this);
			}
		} catch (IOException e) {
			throw new Tokenerror(e.getMessage());
		}
	}
	@Override
	public String toString() {
		return sval;
	}
	
	/**
	 * Unchecked, so scanning errors pass up through next() without throws clauses.
	 */
	class Tokenerror extends IllegalArgumentException {
		private static final long serialVersionUID = -3356424496048285471L;

		public Tokenerror(String s) { super(s); }
	}
}
