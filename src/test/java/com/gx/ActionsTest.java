/*
 * Tests run the installer actions directly on an InstallerProxy filled from name/value pairs, then
 * read the results back through substitute, which gives "" for a variable that was never set. The
 * TemporaryFolder rule gives each test a fresh root. The realm helper writes realm.properties
 * under that root, and the crypt-password tests pass the root as USER_INSTALL_DIR.
 */
package com.gx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.jetty.util.security.Credential;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ActionsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** a proxy holding NAME, VALUE, NAME, VALUE ... */
	private static InstallerProxy proxy(String... variables) {
		InstallerProxy ip = new InstallerProxy();
		// Arguments must come in pairs; an odd count, as in proxy("A", "1", "B"), throws
		// ArrayIndexOutOfBoundsException on variables[i + 1].
		for (int i = 0; i < variables.length; i += 2)
			ip.setVariable(variables[i], variables[i + 1]);
		return ip;
	}

	private static void assertFolder(File dir, String stdout, String stderr) throws Exception {
		InstallerProxy ip = proxy("USER_INSTALL_DIR", dir.getPath());
		new GXIsFolderEmpty().install(ip);
		assertEquals(stdout, ip.substitute("$EXECUTE_STDOUT$"));
		assertEquals(stderr, ip.substitute("$EXECUTE_STDERR$"));
	}

	@Test
	public void folderMissingEmptyOrNotEmpty() throws Exception {
		File dir = new File(tmp.getRoot(), "app");
		// The three checks must run in this order, since each changes the folder: first missing,
		// then empty, then holding one file.
		assertFolder(dir, "0", "Ordner wird angelegt");
		assertTrue(dir.mkdir());
		assertFolder(dir, "0", "Ordner ist leer");
		assertTrue(new File(dir, "file").createNewFile());
		assertFolder(dir, "1", "Ordner ist _nicht_ leer");
	}

	@Test
	public void trimsExecuteStdout() throws Exception {
		InstallerProxy ip = proxy("EXECUTE_STDOUT", "  7  ");
		new TrimVariable().install(ip);
		assertEquals("7", ip.substitute("$EXECUTE_STDOUT$"));
	}

	private File realm(String text) throws Exception {
		// newFolder throws if the folder already exists, so realm can be called only once per
		// test.
		File resources = tmp.newFolder("webconfig", "resources");
		File realm = new File(resources, "realm.properties");
		Files.write(realm.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return realm;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void cryptPasswordAddsWebUserBesideOthers() throws Exception {
		File realm = realm("guest: OBF:1x, user\n");
		new GxCryptPassword().install(proxy("RCCMDWebIfUserName", "web", "RCCMDWebIfUserPwd", "secret",
			"USER_INSTALL_DIR", tmp.getRoot().getPath()));
		String text = read(realm);
		// The existing entry is expected to stay, but its line now ends in CRLF.
		assertTrue(text.contains("guest: OBF:1x, user\r\n"));
		// The expected hash comes from Jetty's Crypt with the user name and password, so it
		// matches only if the action hashes the same pair.
		assertTrue(text.contains("web: " + Credential.Crypt.crypt("web", "secret") + ", admin\r\n"));
	}

	@Test
	public void cryptPasswordWritesNothingWithoutPasswordAndFailsWithoutRealmFile() throws Exception {
		File realm = realm("guest: OBF:1x, user\n");
		new GxCryptPassword().install(proxy("RCCMDWebIfUserName", "web", "RCCMDWebIfUserPwd", "",
			"USER_INSTALL_DIR", tmp.getRoot().getPath()));
		// With an empty password, the file is expected to stay unchanged, LF ending included.
		assertEquals("guest: OBF:1x, user\n", read(realm));

		File bare = tmp.newFolder("bare");
		assertThrows(InstallException.class, () -> new GxCryptPassword().install(proxy("RCCMDWebIfUserName", "web",
			"RCCMDWebIfUserPwd", "secret", "USER_INSTALL_DIR", bare.getPath())));
		// The failed run must leave the bare folder empty, with no realm file created.
		assertEquals(0, bare.list().length);
	}
}
