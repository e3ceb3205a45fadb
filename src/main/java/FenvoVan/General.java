/*
 * Readers for a text stream in which each value ends with '#', consumed straight from a ByteBuffer
 * so that successive calls walk through the file in order. Each byte becomes one char. If no
 * further '#' exists, buf.get throws BufferUnderflowException, and the numeric readers throw
 * NumberFormatException on text that does not parse.
 */
package FenvoVan;

import java.nio.ByteBuffer;

public class General {

    public static int GetInt(final ByteBuffer buf)
    {
        String cad="";
        char c;
        do
        {
            c=(char)buf.get();
            if(c=='#')
                break;
            cad+=c;
        }while(true);

        return  Integer.parseInt(cad);
    }


    public static float GetFloat(final ByteBuffer buf)
    {
        String cad="";
        char c;
        do
        {
            c=(char)buf.get();
            if(c=='#')
                break;
            cad+=c;
        }while(true);
        return Float.parseFloat(cad);
    }
    /**
     * Lower-cases each char and drops underscores, so "Walk_Left#" reads as "walkleft".
     */
    public static String GetStringLower(final ByteBuffer buf)
    {
        String cad="";
        char c;
        do
        {
            c = (char) buf.get();
            c=Character.toLowerCase(c);
            if(c=='#')
                break;
            if(c=='_')
                continue;
            cad+=c;
        }while(true);

        return cad;
    }

    public static String GetString(final ByteBuffer buf)
    {
        String cad="";
        char c;
        do
        {
            c=(char)buf.get();
            if(c=='#')
                break;
            cad+=c;
        }while(true);

        return cad;
    }

    public static boolean GetBool(final ByteBuffer buf)
    {
        char c;
        String cad="";
        do
        {
            c=(char)buf.get();

            if(c=='#')
                break;
            cad+=c;
        }while(true);

        // Only the exact text True or true gives true; any other text gives false.
        if(cad.equals("True")||cad.equals("true"))
            return true;

        return false;
    }

}
