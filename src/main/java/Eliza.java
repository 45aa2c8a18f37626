/*
 * Replies to a question with a canned answer keyed by its lowercased first word, using the last
 * row of answers when no keyword matches and a random reply column otherwise.
 */
import edu.neu.ccs.util.MathUtilities;

import java.util.Arrays;
import java.util.StringTokenizer;

public class Eliza 
{

	public static String [] []answers =
	{
		{"why", "Just because.", "Why do you want to know?", "Why not?"},
		{"who", "John Lennon", "The devil himself", "Sweeney Todd"},
		{"where", "On the moon", "In a far away land", "Somewhere"},
		{"", "You should not ask that", "I will not tell you", "I did not understand"}
	};

	int index;
	
	String selectAnswer(final String question)
	{
		index = MathUtilities.randomInt(1, 3);
		
		// Punctuation stays in the token, so "Why?" matches no keyword and falls back to the last
		// row.
		for (int i = 0; i < answers.length - 1; i++)
			if (answers[i][0].equals(firstWord(question.toLowerCase())))
				return answers[i][index];
			
		return answers[answers.length - 1][index];
	}

	protected String firstWord(final String s)
	{
		StringTokenizer st = new StringTokenizer(s);
		if (st.hasMoreTokens())
			return st.nextToken();
		else
			return "";
	}
	
	public String toString()
	{
		return "new " + getClass().getName() + "(" + Arrays.deepToString(answers) + ")";
	}	 
	
}
