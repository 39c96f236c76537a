/*
 * Parses a SQL-like query by recursive descent over one shared Tokenstream. Each grammar method
 * reads the current token, advances past what it consumes and leaves the following token for its
 * caller, so the methods must run in the order select gives them. For a select, the projection
 * list, the FROM stream list and the optional WHERE conditions are collected as plain strings and
 * Condition objects and passed to RATreeBuilder, which builds the returned Node.
 */
package raincoat.rain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import raincoat.api.Condition;
import raincoat.api.FieldValue;
import raincoat.api.Node;
import raincoat.api.SelectNode;

public class SqlParser {
	private Tokenstream ts;

	public SqlParser(Tokenstream ts) {
		this.ts = ts;
	}
	
	public Node parse() {
		// The first token decides the statement kind, and the keyword is consumed before
		// delegating so the sub-parser starts on its first real token.
		switch (ts.tok) {
		case Tokenstream.CREATE: 
			ts.next();
			return create();
		case Tokenstream.SELECT: 
			ts.next();
			return select();
		default: throw ts.parseerror("Expected select");
		}
	}
	
	private Node select() 
	{	
		//each of these functions return some kind of value (list of select fields, or join streams, or conditions to be met)
		 //process the select fields
		List<String> projection_fields = select_expr();
		
		//read the streams to join with
		List<String> join_fields = from();
		
		//get the conditions to be met
		List<Condition> conditions = where();
		
		//with the data gotten previously, we can create the RA-tree
		return RATreeBuilder.buildTree(projection_fields, join_fields, conditions);
	}
	
	private List<Condition> where() 
	{	
		List<Condition> conditions = new ArrayList<Condition>();
		// A missing WHERE clause yields an empty list, and any token other than WHERE is left
		// unconsumed.
		switch (ts.tok) 
		{
			case Tokenstream.WHERE: 
			{
				ts.next();
				conditions.add(condition());
				optional_conditions(conditions);
				return conditions;
			}
			case Tokenstream.EOF:
				return conditions;
		}
		
		return conditions;
	}

	/**
	 * Accepts exactly NAME OPERATOR NAME; because field() does not advance the stream, each
	 * operand is followed by an explicit next().
	 */
	private Condition condition() {
		switch (ts.tok) {
		case Tokenstream.NAME: {
			FieldValue fieldA = field();
			ts.next();
			switch (ts.tok) {
			case Tokenstream.OPERATOR: {
				Condition.Operator operator = Condition.Operator.fromString(ts.sval);
				ts.next();
				switch (ts.tok) {
				case Tokenstream.NAME: {
					FieldValue fieldB = field();
					ts.next();
					return new Condition(fieldA, fieldB, operator);
				}
				default: {
					throw ts.parseerror("Expected name attribute");
				}
				}
			}
			default: {
				throw ts.parseerror("Expected operator");
			}
			}
		}
		default: {
			throw ts.parseerror("Expected name attribute");
		}
		}

	}

	/**
	 * field() leaves the stream on the last token it read. A token starting with a quote is joined
	 * with following tokens, one space between each, until the text ends in a quote; for example,
	 * the tokens "new and york" give "new york", stored without quotes as a literal. A lone quote
	 * token is handled by the length-one check. A digit-only token becomes an Integer literal, and
	 * Integer.valueOf throws if the value is too large for int. Any other token becomes a field
	 * reference, marked false.
	 */
	private FieldValue field() 
	{
		String value = "";
		//check if I should read with the scanner a string
		
		if(ts.sval.charAt(0) == '"')
		{
			//get everything until we find the next '"'
			value += ts.sval;
			while(value.length() == 1 || value.charAt(value.length()-1) != '"')
			{
				ts.next();
				if(ts.tok == Tokenstream.EOF)
					throw ts.parseerror("Expected closing quote");
				value += " " + ts.sval;
			}
			
			return new FieldValue(value.substring(1, value.length()-1),true);
		}
		else if(ts.sval.matches("[0-9]+"))
		{
			return new FieldValue(Integer.valueOf(ts.sval),true);
		}
		else
		{
			return new FieldValue(ts.sval,false);
		}
	}

	/**
	 * Each OPERATION token brings in one more condition through recursion. A NAME directly after a
	 * condition is an error, and any other token ends the list.
	 */
	private void optional_conditions(List<Condition> conditions) {
		switch (ts.tok) {
		case Tokenstream.OPERATION: {
			ts.next();
			conditions.add(condition());
			optional_conditions(conditions);
			break;
		}
		case Tokenstream.NAME: {
			throw ts.parseerror("Expected operation");
		}
		}
	}

	private List<String> select_expr()
	{	
		ArrayList<String> list = new ArrayList<String>();
		String projections = "";
		
		//first attribute 
		projections += attribute();
				
		//and then optional attributes separates by ','
		projections = optional_attributes(projections);
		
		// The collected attributes are held as one comma-joined string and then split; for
		// example, a and count:star become "a,count:star" and then ["a", "count:star"].
		Collections.addAll(list, projections.split(","));
					
		return list;
	}

	private String attribute() 
	{
		String val = "";
		switch (ts.tok) 
		{
		case Tokenstream.NAME: 
		{
			val = ts.sval;
			ts.next();
			return val;
		}
		case Tokenstream.AGGREGATOR:
		{
			//if we find an aggregator, we return the aggregator followed by its input,
			//i.e: count(star) --> return "count:star"
			val = ts.sval;
			// The token after the aggregator is taken as its input without checking what kind of
			// token it is.
			ts.next();
			val += ":" + ts.sval;
			ts.next();
			return val;
			
		}
		default: throw ts.parseerror("Expected name attribute or aggregator");
		}
	}
	
	/**
	 * The recursion stops at the first token that is neither NAME nor AGGREGATOR, such as FROM,
	 * and does not consume that token.
	 */
	private String optional_attributes(String attributes) 
	{
		switch (ts.tok) 
		{
			case Tokenstream.NAME: 
			case Tokenstream.AGGREGATOR:
			{
				attributes +=  "," + attribute();
				attributes = optional_attributes(attributes);
				break;
			}
		}
		return attributes;
	}
	
	/**
	 * Stream names reuse the attribute grammar, so an aggregator token here is also accepted and
	 * turned into a name:input entry.
	 */
	private List<String> from() 
	{	
		ArrayList<String> list = new ArrayList<String>();
		switch (ts.tok) 
		{
			case Tokenstream.FROM: 
			{
				ts.next();
				String attributes = attribute();
				attributes = optional_attributes(attributes);
				
				Collections.addAll(list, attributes.split(","));
				
				break;
			}
			default: throw ts.parseerror("Expected FROM");
		}
		
		return list;
	}
	
	private Node create()
	{
		return null;
		
	}
	
	/**
	 * Parses the query in the file sql.zo, prints the node's output tuples, and for a SelectNode
	 * also prints each condition.
	 */
	public static void main(String[] args) 
	{	
		Tokenstream ts = new SqlScan("sql.zo");
		SqlParser sqlParser = new SqlParser(ts);
		
		Node n = sqlParser.parse();
		
		System.out.println(n.getOutputTuples());
		
		if(n instanceof SelectNode)
		{
			for(Condition c :((SelectNode) n).getConditions()) 
			{
				System.out.println(c);
			}
		}
	}
}
