/*
 * Computes binomial coefficients using exact BigInteger factorials and narrows the result to long
 * at the end.
 */
package hk.braderix.m6.utils;

import java.math.BigInteger;

public abstract class Combinatorics
{
	
	/**
	 * The loop does not run for a base of zero or below, so such a factorial is 1.
	 */
	private static BigInteger factorial(long base)
	{
		BigInteger factorial = BigInteger.ONE;
		
		for (long i = 1; i <= base; i++)
		{
			factorial = factorial.multiply(BigInteger.valueOf(i));
		}
		
		return factorial;
	}
	
	// max! / ((max - choose)! * choose!)
	public static long combinations(long max, long choose)
	{
		BigInteger numerator = factorial(max);
		BigInteger maxMinusChooseFactorial = factorial(max - choose);
		BigInteger chooseFactorial = factorial(choose);
		// Both divisions are exact because the quotient is a binomial coefficient. For example,
		// combinations(49, 6) = 49!/(43!·6!) = 13983816.
		return numerator.divide(maxMinusChooseFactorial).divide(chooseFactorial).longValue();
	}
	
}
