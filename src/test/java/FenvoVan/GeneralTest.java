/*
 * Checks the field readers. Each value ends at a '#', and GetStringLower lowercases and drops
 * underscores. GetBool accepts "true" in any case and reads an empty field as false, and a field
 * with no '#' throws BufferUnderflowException.
 */
package FenvoVan;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

public class GeneralTest
{
	@Test
	void FieldsEndAtTheHash()
	{
		ByteBuffer buf = ByteBuffer.wrap("12#-3.5#My_Name#My_Name#True#true#TRUE##".getBytes());
		assertEquals(12, General.GetInt(buf));
		assertEquals(-3.5f, General.GetFloat(buf));
		assertEquals("myname", General.GetStringLower(buf));
		assertEquals("My_Name", General.GetString(buf));
		assertTrue(General.GetBool(buf));
		assertTrue(General.GetBool(buf));
		assertFalse(General.GetBool(buf));
		assertFalse(General.GetBool(buf));
		assertThrows(BufferUnderflowException.class, () -> General.GetString(ByteBuffer.wrap("abc".getBytes())));
	}
}
