/*
 * Computes and checks Luhn-style check digits for strings of decimal digits. CheckDigitForSequence
 * appends candidate digits and asks ValidNumber, which tests whether SumFormula's total divides
 * evenly by the modulus. SumFormula walks from the right two digits at a time and hands every
 * second digit to DoubleAdd.
 */
package net.midario.khtoolbox.foundation;

public class KHCheckDigit
{
    /**
     * Mutable shared setting. Changing it alters every ValidNumber(String) call, and so every
     * CheckDigitForSequence result.
     */
    public static int DefaultModulus = 10;

    /**
     * Tries digits 0 to 8 in order and returns the first that makes the number valid. For "7",
     * "70" sums to 5 (7 doubled is 14, and 1+4 = 5), while "75" sums to 10, so 5 is returned.
     */
    public static int CheckDigitForSequence(String partialNumber)
    {
        if (ValidNumber(partialNumber + "0"))
        {
            return 0;
        }
        else if (ValidNumber(partialNumber + "1"))
        {
            return 1;
        }
        else if (ValidNumber(partialNumber + "2"))
        {
            return 2;
        }
        else if (ValidNumber(partialNumber + "3"))
        {
            return 3;
        }
        else if (ValidNumber(partialNumber + "4"))
        {
            return 4;
        }
        else if (ValidNumber(partialNumber + "5"))
        {
            return 5;
        }
        else if (ValidNumber(partialNumber + "6"))
        {
            return 6;
        }
        else if (ValidNumber(partialNumber + "7"))
        {
            return 7;
        }
        else if (ValidNumber(partialNumber + "8"))
        {
            return 8;
        }
        else
        {
            // Reached when 0 to 8 all fail, so 9 is returned without being checked.
            return 9;
        }
    }

    public static boolean ValidNumber(String number)
    {
        return ValidNumber(number, DefaultModulus);
    }

    public static boolean ValidNumber(String number, int modulus)
    {
        boolean returnValue = false;

        try
        {
            // Non-digit characters make the parsing throw, and a modulus of 0 throws on %, so both
            // return false below. Null or empty input sums to 0 and passes.
            if (SumFormula(number) % modulus == 0)
            {
                returnValue = true;
            }
        }
        catch(Exception ex)
        {
            return false;
        }

        return returnValue;
    }

    private static int SumFormula(String num)
    {
        if (num == null || num.length() <= 0)
        {
            return 0;
        }
        else if (num.length() == 1)
        {
            return new Integer(num);
        }
        else
        {
            // Doubling always lands on the second-to-last digit of each step, which is every
            // second digit counted from the right.
            return SumFormula(num.substring(0, num.length() - 2))
                + DoubleAdd(num.substring(num.length() - 2, num.length() - 1))
                + (new Integer(num.substring(num.length() - 1, num.length())));
        }
    }

    private static int DoubleAdd(String num)
    {
        if (num != null)
        {
            // The digits of the doubled value are summed, so 8 gives 16, which becomes 1+6 = 7.
            String strDouble = new Integer(new Integer(num) * 2).toString();

            if (strDouble.length() > 0)
            {
                int sum = 0;
                for (int i = 0; i <= strDouble.length() - 1; i++)
                {
                    sum += new Integer(strDouble.substring(i, i + 1));
                }

                return sum;
            }
            else
            {
                return 0;
            }
        }
        else
        {
            return 0;
        }
    }
}
