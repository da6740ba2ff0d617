// Web side of the screen updates: compares this page's build marker with a fresh copy of the
// page, tells the app what it found, and asks the app to refresh the screen.
(() => {
  if (window.top !== window || window.IoxCompanionWebUpdates) return;
  const updates = () => window.Capacitor.Plugins.CompanionUpdates;
  // The build marker is the page's build meta tag, or else its script sources, which change
  // with each build.
  const marker = (page) => page.querySelector('meta[name="build"]')?.content
    || [...page.querySelectorAll('script[src]')].map((script) => script.getAttribute('src')).join(' ');
  const check = async (manual) => {
    let status;
    try {
      const response = await fetch(location.href, { cache: 'no-store', credentials: 'same-origin' });
      if (!response.ok) throw new Error('Screen check failed: ' + response.status);
      const fresh = new DOMParser().parseFromString(await response.text(), 'text/html');
      status = marker(fresh) === marker(document) ? 'current' : 'refresh-needed';
    } catch (error) {
      status = 'failed';
    }
    // A manual check always reports; an automatic one only when a newer screen is waiting.
    if (manual || status === 'refresh-needed') await updates().screenStatus({ status });
    return status;
  };
  window.IoxCompanionWebUpdates = {
    check,
    refresh: (confirm) => updates().refreshScreen({ confirm: confirm !== false }),
    resume: () => check(false),
  };
})();
