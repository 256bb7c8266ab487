package com.jaltabex.tk.kernel.jvm

import java.io.File
import java.io.InputStream
import java.net.URI
import java.net.URL
import java.util.jar.JarFile
import kotlin.io.use

class Resources {
	companion object {
		/**
		 * find the first resource with name
		 * @throws NullPointerException when not found
		 */
		fun Find(name:String):URL?				= Resources::class.java.classLoader?.getResource(name)!!

		/**
		 * find all the resources with name
		 */
		fun FindAll(vararg names:String)		: Set<URL>		{
			// Folding into one LinkedHashSet drops duplicate URLs across names and keeps
			// first-found order; a null class loader adds nothing.
			return names.fold(LinkedHashSet<URL>()) {
				total, add -> total.apply{
						Resources::class.java.classLoader?.getResources(add)?.toList()?.toSet()?.let{
							addAll(it)
						}
				}
			}
		}

		/**
		 * list all the resources under the package
		 */
		fun ListAll(vararg names:String)		: Set<PathInfo>	{
			val rt = LinkedHashSet<PathInfo>()
			names.forEach {name ->
				// jar resources are listed from the archive, file resources from the directory
				val relative = LinkedHashSet<URL>()
				val files = LinkedHashSet<URL>()
				FindAll(name).toList().also {_list->
					_list.forEach {add0 ->
						if (add0.protocol == "jar") relative.add(add0)
						else if (add0.protocol == "file") files.add(add0)
						else throw Exception("遇到不支持的URL形式 $add0")
					}
				}
				files.forEach {base->rt.run{
					addAll(ListDirectory(File(base.toURI())))
				}}
				// A jar URL path looks like file:/dir/app.jar!/name; the part before the '!'
				// is read as a file URI, which gives the decoded archive path.
				relative.forEach {base->
					JarFile(File(URI(base.path.substring(0, base.path.indexOf("!"))))).also{jf->
						jf.entries().toList().toTypedArray().forEach {ent->
							if (ent.name.startsWith(name)) run {
								// For name "a" and entry "a/b.txt", the leading slash is dropped,
								// giving "b.txt".
								val localPath = ent.name.substring(name.length).let{
									if (it.startsWith('/')) it.substring(1) else it
								}
								rt.run{
									add(PathInfo(URL(base.protocol, base.host, base.port, base.file+"/"+localPath), File(localPath), !ent.isDirectory))
								}
							}
						}
					}.close()
				}
			}
			return rt
		}

		/**
		 * read the first resource with name
		 * @return null with not found
		 */
		fun Read(name:String): InputStream?		= Resources::class.java.classLoader?.getResourceAsStream(name)

		/**
		 * Read resource data and write it to file.
		 */
		fun ReleaseFileTo(url:URL, tgt:File)	{
			tgt.ensureAsFile()
			// Reads the whole resource into memory, then overwrites tgt with it.
			url.openStream().use {stm->
				tgt.writeBytes(stm.readBytes())
			}
		}
	}
}
