/*
 * Stands in for the DSR line of the freezer's RS-232 cable (see stubs/freezer.sh).
 * A pseudo-terminal has no modem lines, so TIOCMGET on it fails. Loaded with LD_PRELOAD
 * into the PC Interface's JVM, this library answers a failed TIOCMGET on a pty slave
 * (/dev/pts/N) with "DSR on, CTS off". Every other ioctl, and TIOCMGET on anything else,
 * is passed through untouched.
 * Build: gcc -shared -fPIC -o libdsrpty.so stubs/dsr_pty.c -ldl
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <stdarg.h>
#include <sys/ioctl.h>
#include <sys/stat.h>
#include <sys/sysmacros.h>

int ioctl(int fd, unsigned long request, ...)
{
	static int (*real_ioctl)(int, unsigned long, ...);
	struct stat st;
	va_list ap;
	void *arg;
	int rc;

	va_start(ap, request);
	arg = va_arg(ap, void *);
	va_end(ap);
	if (!real_ioctl)
		real_ioctl = (int (*)(int, unsigned long, ...)) dlsym(RTLD_NEXT, "ioctl");
	rc = real_ioctl(fd, request, arg);
	if (rc == -1 && request == TIOCMGET && arg && fstat(fd, &st) == 0 && S_ISCHR(st.st_mode)
			&& major(st.st_rdev) >= 136 && major(st.st_rdev) <= 143) {
		*(int *) arg = TIOCM_DSR;
		rc = 0;
	}
	return rc;
}
